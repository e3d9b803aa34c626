/*
 * Models user-request failures as throwable cases that can be matched exhaustively, most of them
 * carrying a numeric code.
 */
package com.lorlera.android.core.domain.user.data.remote.model

sealed class ErrorUserResponse(message: String? = null) : Throwable(message) {

    class UserNotFoundError(val errorCode: Int) : ErrorUserResponse()
    class UserLockedInAlbumError(val errorCode: Int) : ErrorUserResponse()
    class AlbumNotFoundError(val errorCode: Int) : ErrorUserResponse()
    class AlbumLockedError(val errorCode: Int) : ErrorUserResponse()
    /**
     * Carries no code, so one shared instance serves every occurrence.
     */
    data object UserAlreadyExists : ErrorUserResponse()
}
