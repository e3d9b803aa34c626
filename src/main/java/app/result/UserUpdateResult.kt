/*
 * Failure counterparts of the profile outcomes, each a data object with no payload; extending
 * ErrorResponse lets them travel wherever that error type is accepted.
 */
package app.result

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UserUpdateResult: ErrorResponse() {

    data object UserNotUpdated: UserUpdateResult()

    data object UserAlreadyExists: UserUpdateResult()

    data object UserPhotoNotUploaded: UserUpdateResult()

    data object SessionNotClosed: UserUpdateResult()

    data object ProfileSettingsNotReceived: UserUpdateResult()

    data object NotificationNotUpdated: UserUpdateResult()

    data object EditUserInfoNotReceived: UserUpdateResult()
}
