package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by UploadViewHolder.kt (the placeholder the
 * image loader shows while an upload thumbnail loads; the same drawable as ImageLoadMode.PRIMARY).
 */
object PoiStyle {

    val thumbnail = R.drawable.album_image_placeholder
}
