/*
 * Defines the fixed set of home-screen tabs, each with a lookup tag, an optional icon drawable and
 * a fragment source. allItems fixes their order, and findTabByIdx and findIdxByTag both use
 * positions in that list, so reordering the list changes what every stored index means.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import androidx.fragment.app.Fragment
import net.wellavik.android.wedshoots.R

sealed class HomeTab {
    abstract val tag: String
    abstract val icon: Int?
    abstract val fragment: Fragment?
    open val external = false

    // Each tab hands out a fresh fragment on every access.
    object Album : HomeTab()   {
        override val icon = R.drawable.legacy_tab_album
        override val tag = "net.wellavik.android.wedshoots.presentation.screens.home.AlbumFragment"
        override val fragment get() = AlbumFragment()
    }

    object Guests : HomeTab()   {
        override val icon = R.drawable.legacy_tab_guests
        override val tag = "net.wellavik.android.wedshoots.presentation.screens.home.GuestsFragment"
        override val fragment get() = GuestsFragment()
    }

    /**
     * Placeholder slot with no icon and no fragment, marked external; its fragment is a stored
     * null rather than a getter, so it never creates one.
     */
    object Empty : HomeTab() {
        override val icon = null
        override val tag = "Photo"
        override val fragment: Fragment? = null
        override val external = true
    }

    object Website : HomeTab()  {
        override val icon = R.drawable.legacy_tab_website
        override val tag = "net.wellavik.android.wedshoots.presentation.screens.home.WebsiteFragment"
        override val fragment get() = WebsiteFragment()
    }

    object Profile : HomeTab()  {
        override val icon = R.drawable.legacy_tab_profile
        override val tag = "net.wellavik.android.wedshoots.presentation.screens.home.UserProfileFragment"
        override val fragment get() = UserProfileFragment()
    }

    companion object {
        val allItems = listOf(Album, Guests, Empty, Website, Profile)

        /**
         * Throws IndexOutOfBoundsException for any index outside 0..4.
         */
        fun findTabByIdx(idx: Int) = allItems[idx]
        /**
         * Returns -1 when no tab has the tag; for example "Photo" gives 2.
         */
        fun findIdxByTag(tag: String)= allItems.indexOfFirst { tag == it.tag }
    }
}
