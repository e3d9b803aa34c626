package albumres

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ShareAlbumActivity.kt.
 */
object StringResources {

    val SHARE_SUBJECT = R.string.share_subject
    val SHARE_TEXT_OWNER = R.string.share_text_owner
    val SHARE_TEXT_GUEST = R.string.share_text_guest
    val ALBUM_CODE_LABEL = R.string.login_album_code
    val ALBUM_CODE_COPIED = R.string.qr_layer_code_copied
    val SHARE_LINK_ERROR = R.string.share_link_error
    val ALBUM_SHARE_TITLE = R.string.album_share_title
}
