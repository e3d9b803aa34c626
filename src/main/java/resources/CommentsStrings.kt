package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumSubtitleViewHolder.kt.
 */
object CommentsStrings {

    // the album list's footer for a guest with no wedding of their own; a tap on the subtitle opens the album form
    val title = R.string.access_married_title
    val subtitle = R.string.create_album_form_title
}
