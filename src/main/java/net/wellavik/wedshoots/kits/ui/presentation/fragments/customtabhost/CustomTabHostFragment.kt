/*
 * Shows a set of tab pages in a ViewPager, with a TabLayout whose tabs carry the items' icons. The
 * constructor writes the items into the arguments. On a rebuilt instance, the lazy tabs list
 * recreates each page from those arguments, and the lazy adapter hands the page fragments to the
 * child fragment manager. Both lazies are first read in onViewCreated, after attach, which tabs
 * needs for requireContext.
 */
package net.wellavik.wedshoots.kits.ui.presentation.fragments.customtabhost

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import net.wellavik.wedshoots.kits.ui.R

data class CustomTabHostFragment(
    private val items: List<CustomTabItem> = mutableListOf()
) : Fragment(R.layout.fragment_custom_tabhost) {

    init {
        // The tabs go in the arguments, each page as its class and its arguments as they are now, so the
        // instance the system rebuilds with the no-argument constructor (rotation, process restore) has them too.
        if (items.isNotEmpty()) arguments = Bundle().apply {
            // The four arrays are parallel: entry i of each describes tab i, and the rebuild below
            // reads them back by position.
            putIntArray(ARG_INDEXES, items.map { it.index }.toIntArray())
            putIntArray(ARG_ICONS, items.map { it.icon }.toIntArray())
            putIntArray(ARG_TITLES, items.map { it.title }.toIntArray())
            putStringArray(ARG_PAGES, items.map { it.fragment.javaClass.name }.toTypedArray())
            putParcelableArrayList(ARG_PAGE_ARGUMENTS, ArrayList(items.map { it.fragment.arguments }))
        }
    }

    /**
     * The items given, or on a rebuilt instance the ones kept in the arguments.
     */
    private val tabs by lazy {
        items.ifEmpty {
            val args = arguments ?: Bundle()
            val pageArguments = args.getParcelableArrayList<Bundle>(ARG_PAGE_ARGUMENTS)
            args.getStringArray(ARG_PAGES).orEmpty().mapIndexed { position, page ->
                CustomTabItem(
                    args.getIntArray(ARG_INDEXES)!![position],
                    args.getIntArray(ARG_ICONS)!![position],
                    args.getIntArray(ARG_TITLES)!![position],
                    childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, page)
                        .apply { arguments = pageArguments?.get(position) }
                )
            }
        }
    }

    private val tabsPagerAdapter by lazy {
        TabsPagerAdapter(
            tabs.map { it.fragment },
            childFragmentManager
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewPager>(R.id.vp_content).apply {
            adapter = tabsPagerAdapter
        }.also { viewPager ->
            requireView().findViewById<TabLayout>(R.id.tl_menu).apply {
                // setupWithViewPager builds the tabs from the adapter, so icons are set
                // afterwards; getTabAt returns null for an index with no tab.
                setupWithViewPager(viewPager)
            }.also { tabLayout ->
                tabs.forEachIndexed { index, item ->
                    tabLayout.getTabAt(index)?.setIcon(item.icon)
                }
            }
        }
    }

    companion object {
        private const val ARG_INDEXES = "indexes"
        private const val ARG_ICONS = "icons"
        private const val ARG_TITLES = "titles"
        private const val ARG_PAGES = "pages"
        private const val ARG_PAGE_ARGUMENTS = "page_arguments"
    }
}
