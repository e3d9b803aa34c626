/*
 * Collects the R.string ids used by the album-code access screen under local property names, each
 * read once when the object is first used. Several names differ from their resource. For example,
 * empty_album_code maps to login_album_empty.
 */
package xq

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AccessWithAlbumCodeActivity.kt.
 */
object CommentsStrings {

    val access_with_album_code_title = R.string.access_with_album_code_title
    val no_connection_error = R.string.no_internet_connection
    val generic_error = R.string.generic_error
    val invalid_album_code = R.string.login_album_invalid
    val empty_album_code = R.string.login_album_empty
    val scan_qr_title = R.string.scan_qr_title
    val scan_qr_subtitle = R.string.scan_qr_subtitle
    val scan_qr_permission_message = R.string.scan_qr_permission_message
    val scan_qr_action = R.string.scan_qr_action
    /**
     * This is a different resource from invalid_album_code: login_album_invalid_from_server rather
     * than login_album_invalid.
     */
    val album_code_error = R.string.login_album_invalid_from_server
    val loading_message = R.string.login_progress_access_album
}
