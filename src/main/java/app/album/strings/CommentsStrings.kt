package app.album.strings

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumItemsAdapter.kt.
 */
object CommentsStrings {

    val albumsHeaderTitle = R.string.albums_header_title
    val pastAlbumsHeaderTitle = R.string.past_weddings
}
