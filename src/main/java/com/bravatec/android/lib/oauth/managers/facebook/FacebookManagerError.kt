package com.bravatec.android.lib.oauth.managers.facebook

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Failures of the Facebook sign-in.
 */
sealed class FacebookManagerError : ErrorResponse() {
    /** The user closed the login dialog. */
    data object Canceled : FacebookManagerError()
}
