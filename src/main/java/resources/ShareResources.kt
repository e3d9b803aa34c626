package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by FeedFooterView.kt, InteractionViewHolder.kt.
 */
object ShareResources {

    val colorTitleDefault = R.color.avatar_placeholder
    val likedTint = R.color.red
    val defaultTint = R.color.like_default_tint
}
