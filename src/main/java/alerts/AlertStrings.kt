package alerts

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumGridFragment.kt, AlbumInteractionsFragment.kt, CommentsActivity.kt, FeedHeaderView.kt.
 */
object AlertStrings {

    val NO_INTERNET = R.string.no_internet_connection
    val noInternetConnection = R.string.no_internet_connection
    val noInternet = R.string.no_internet_connection
}
