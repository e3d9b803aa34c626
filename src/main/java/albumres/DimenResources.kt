package albumres

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ShareAlbumActivity.kt.
 */
object DimenResources {

    val QR_SIZE = R.dimen.qr_size
}
