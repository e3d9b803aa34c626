package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by FeedFooterView.kt.
 */
object PluralsResources {

    val numComments = R.plurals.x_comments
    val numLikes = R.plurals.x_likes
}
