package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import model.TabType
import wellaren.AccessWithEmailFragment
import wellaren.WellaRenFragment

/**
 * The pages of the guest access screen, one per tab: the album code and the e-mail sign-in. Both
 * report when their inputs lock and unlock, so the tabs can follow.
 */
class TabsPagerAdapter(
    private val tabs: List<TabType>,
    private val setupdTabsEnabled: (Boolean) -> Unit,
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = when (tabs[position]) {
        TabType.CODE -> WellaRenFragment.newInstance(setupdTabsEnabled)
        TabType.EMAIL -> AccessWithEmailFragment.create(setupdTabsEnabled)
    }

    /** The tag FragmentStateAdapter gives the fragment of the page at [position]. */
    fun getFragmentTag(position: Int): String = "f${getItemId(position)}"
}
