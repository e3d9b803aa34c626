package wellaren

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CreateAlbumWithoutFacebookEmailActivity.kt.
 */
object WellaRenStrings {

    val toolbarTitle = R.string.create_album_form_title
    val emptyNameError = R.string.empty_name_error
    val invalidEmailError = R.string.invalid_email_error
    val passwordLengthError = R.string.validation_password
    val alertErrorTitle = R.string.create_album_error_title
    val exitButton = R.string.exit
    val cancelButton = R.string.cancel
}
