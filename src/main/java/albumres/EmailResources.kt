package albumres

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ShareAlbumActivity.kt.
 */
object EmailResources {

    val WHATSAPP_ICON = R.drawable.ic_whatsapp
    val MESSENGER_ICON = R.drawable.ic_facebook_messenger
}
