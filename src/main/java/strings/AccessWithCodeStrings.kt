/*
 * Collects the string resource ids for the screens that reach an album by code or e-mail as Int
 * properties. Callers turn them into text themselves, for example with getString. No text is
 * loaded here, and nothing checks that a resource exists.
 */
package strings

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AccessGuestActivity.kt, RegisterFragment.kt, SignupGuestActivity.kt, WellaRenFragment.kt.
 */
object AccessWithCodeStrings {

    val toolbarTitle = R.string.access_guest_title
    val scanTitle = R.string.scan_qr_title
    val scanBody = R.string.scan_qr_subtitle
    val permissionMessage = R.string.scan_qr_permission_message
    val buttonText = R.string.scan_qr_action
    val codeTab = R.string.access_code_tab
    val emailTab = R.string.access_email_tab
    val coupleNamesTitle = R.string.couple_names_title
    val newsletterLegalText = R.string.legal_subscribe_newsletter_text
    /**
     * Several pairs below share one resource: alreadyUsedMailMessage and accountAlreadyExists,
     * alreadyUsedMailLoginButton and logIn, alreadyUsedMailCancelButton and cancel. Editing the
     * resource text changes both names, but pointing one name at another id leaves its twin
     * unchanged.
     */
    val alreadyUsedMailTitle = R.string.email_already_exists
    val alreadyUsedMailMessage = R.string.login_email_already_registered_message
    val alreadyUsedMailCancelButton = R.string.cancel
    val alreadyUsedMailLoginButton = R.string.login_email_already_registered_login
    val noInternetMessage = R.string.no_internet_connection_message
    val genericErrorMessage = R.string.generic_error
    val nameRequiredError = R.string.empty_name_error
    val invalidEmailError = R.string.invalid_email_error
    val passwordRulesError = R.string.password_rules_error
    /**
     * Reuses the shared "ok" string rather than a text of its own.
     */
    val passwordRulesOk = R.string.ok
    val noInternetConnection = R.string.no_internet_connection
    val accountAlreadyExists = R.string.login_email_already_registered_message
    val logIn = R.string.login_email_already_registered_login
    val cancel = R.string.cancel
    val nameRequired = R.string.empty_name_error
    val invalidEmail = R.string.invalid_email_error
    val passwordLengthError = R.string.password_length_range_error
    val accept = R.string.accept
    /**
     * These upper-case names read like constants but are ordinary vals, set when the object is
     * first accessed.
     */
    val ALBUM_NOT_FOUND = R.string.login_album_invalid_from_server
    val EMPTY_CODE = R.string.login_album_empty
    val INVALID_CODE = R.string.login_album_invalid
}
