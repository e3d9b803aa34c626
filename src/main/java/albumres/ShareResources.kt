package albumres

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ShareAlbumActivity.kt.
 */
object ShareResources {

    val WHATSAPP_BACKGROUND = R.drawable.bg_share_whatsapp
    val MESSENGER_BACKGROUND = R.drawable.bg_share_messenger
}
