package com.bravatec.android.lib.oauth.managers.google

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Failures of the Google sign-in.
 */
sealed class GoogleManagerError : ErrorResponse() {
    /** The user dismissed the flow. */
    sealed class Canceled : GoogleManagerError() {
        data object Login : Canceled()

        data object Logout : Canceled()

        /** [filterByAuthorizedAccounts] tells which one-tap mode was dismissed. */
        data class OneTap(val filterByAuthorizedAccounts: Boolean) : Canceled()
    }
}
