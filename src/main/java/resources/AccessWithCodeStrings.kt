/*
 * Gives the login, password-recovery and onboarding screens their string ids, several under two
 * names. The ko_loginNavigation_ names and the short names point at the same resources.
 */
package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by LoginFragment.kt, LoginWeddingActivity.kt, OnboardingFragment.kt, RecoverPasswordActivity.kt.
 */
object AccessWithCodeStrings {

    val ko_loginNavigation_alertNoInternet = R.string.no_internet_connection
    val ko_loginNavigation_fieldEmailError = R.string.invalid_email_error
    val ko_loginNavigation_fieldPasswordLetters = R.string.validation_password
    val ko_loginNavigation_alertError = R.string.login_wronginfo
    val ko_loginNavigation_alertError_tryAgainbutton = R.string.try_again
    val loading = R.string.loading
    /**
     * invalid_email, invalid_password and login_error repeat the ids of the ko_loginNavigation_
     * field-error and alert entries above, so a change to one of those resources affects both
     * names.
     */
    val invalid_email = R.string.invalid_email_error
    val invalid_password = R.string.validation_password
    val login_error = R.string.login_wronginfo
    /**
     * This title and recover_password_dialog_title both resolve to R.string.password_recovery.
     */
    val album_recovery_title = R.string.password_recovery
    val recover_password_dialog_title = R.string.password_recovery
    val recover_password_dialog_message = R.string.password_recovery_message
    val recover_password_success = R.string.login_recover_password_success
    val cancel = R.string.cancel
    val recover_password_dialog_confirm = R.string.send
    val album_collaboration_email_error = R.string.album_collaboration_email_error
    /**
     * Same id as ko_loginNavigation_alertNoInternet.
     */
    val no_internet_error = R.string.no_internet_connection
    val generic_error = R.string.generic_error
    val ok = R.string.ok
    val presentationDescription = R.string.onboarding_presentation_description
    val uploadPhotosDescription = R.string.onboarding_upload_photos_description
    val shareContentDescription = R.string.onboarding_share_content_description
    val downloadAlbumsDescription = R.string.onboarding_download_albums_description
}
