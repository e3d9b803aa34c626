package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumContainerFragment.kt, FeedFooterView.kt, InteractionViewHolder.kt.
 */
object EmailResources {

    val drawableIconHeart = R.drawable.ic_like
    val drawableIconChat = R.drawable.ic_comment_blue
    val drawableIconCamera = R.drawable.ic_gallery_camera
    val feedIcon = R.drawable.ic_list
    val gridIcon = R.drawable.ic_grid
    val interactionsIcon = R.drawable.ic_notification_white
    val likeFilled = R.drawable.ic_liked
    val likeOutline = R.drawable.ic_like
}
