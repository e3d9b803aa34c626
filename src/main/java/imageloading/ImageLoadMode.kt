package imageloading

import net.wellavik.android.wedshoots.R

/** Placeholders the feed image loads start from (ImageView.loadUrl's placeholder). */
object ImageLoadMode {
    /** The album image placeholder, for the primary (full width) feed photo. */
    val PRIMARY: Int = R.drawable.album_image_placeholder
}
