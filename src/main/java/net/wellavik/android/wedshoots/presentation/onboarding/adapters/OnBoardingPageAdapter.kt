/*
 * Supplies a fixed list of fragments to a pager, one page per item, in list order.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
data class OnBoardingPageAdapter(private val fragmentManager: FragmentManager,
                                 private val fragments: List<Fragment>) :
        FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size
}
