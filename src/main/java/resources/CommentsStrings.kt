package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumSubtitleViewHolder.kt.
 */
object CommentsStrings {

    val title = R.string.summary_actionbar_title
    val subtitle = R.string.album_list_subtitle
}
