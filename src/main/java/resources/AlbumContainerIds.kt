package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumContainerFragment.kt.
 */
object AlbumContainerIds {

    val albumContainerNavHost = R.id.albumContainerNavHost
    val albumInteractionsFragment = R.id.albumInteractionsFragment
    val albumFeedFragment = R.id.albumFeedFragment
    val albumGridFragment = R.id.albumGridFragment
}
