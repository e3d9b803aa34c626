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

    /**
     * Built lazily, once per fragment instance. Page order follows the order of items.
     */
    private val tabsPagerAdapter by lazy {
        TabsPagerAdapter(
            items.map { it.fragment },
            childFragmentManager
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ViewPager>(R.id.vp_content).apply {
            adapter = tabsPagerAdapter
        }.also { viewPager ->
            requireView().findViewById<TabLayout>(R.id.tl_menu).apply {
                // setupWithViewPager creates the tabs from the adapter, so icons can only be set
                // after this call.
                setupWithViewPager(viewPager)
            }.also { tabLayout ->
                items.forEachIndexed { index, item ->
                    tabLayout.getTabAt(index)?.setIcon(item.icon)
                }
            }
        }
    }

}
