package alerts

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumGridFragment.kt, CommentsActivity.kt, FeedHeaderView.kt.
 */
object AlertColors {

    val BACKGROUND = R.color.snackbar_background
    val TEXT = R.color.snackbar_text
    val snackbarBackground = R.color.snackbar_background
    val snackbarText = R.color.snackbar_text
}
