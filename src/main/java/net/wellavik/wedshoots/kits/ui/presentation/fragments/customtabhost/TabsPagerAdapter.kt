/*
 * Serves a fixed list of page fragments by position; the behavior flag keeps only the shown page
 * resumed.
 */
package net.wellavik.wedshoots.kits.ui.presentation.fragments.customtabhost

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

data class TabsPagerAdapter(
    private val items: List<Fragment>,
    private val fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance, not a new fragment.
        return items[position]
    }

    override fun getCount() = items.size
}
