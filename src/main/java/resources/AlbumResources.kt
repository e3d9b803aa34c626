package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumSummaryViewHolder.kt.
 */
object AlbumResources {

    val sessionAlbumPlaceholder = R.drawable.album_cover_placeholder
    val albumPlaceholder = R.drawable.album_image_placeholder
}
