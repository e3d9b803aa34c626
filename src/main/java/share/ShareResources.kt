package share

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CommentViewHolder.kt.
 */
object ShareResources {

    val avatarPlaceholderColor = R.color.avatar_placeholder
}
