package alerts

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CommentsActivity.kt, FeedHeaderView.kt.
 */
object AlertDrawables {

    val snackbarIcon = R.drawable.snackbar_icon
}
