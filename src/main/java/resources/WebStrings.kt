package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by WebsiteFragment.kt.
 */
object WebStrings {

    val facebookLoginPath = R.string.web_facebook_login_path
    val genericError = R.string.generic_error
    val uploadError = R.string.upload_error
    val cameraPermissionMessage = R.string.web_camera_permission_message
    val cancel = R.string.cancel
    val goToSettings = R.string.go_to_settings
}
