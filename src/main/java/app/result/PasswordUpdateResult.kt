/*
 * Single failure outcome for a password update, typed as an ErrorResponse.
 */
package app.result

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class PasswordUpdateResult: ErrorResponse() {

    data object PasswordNotUpdated: PasswordUpdateResult()
}
