package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CommentsActivity.kt, LikesActivity.kt.
 */
object CommentsPluralStrings {

    val commentsCount = R.plurals.x_comments
    val likesCount = R.plurals.x_likes
}
