/*
 * Models error outcomes as Throwable subclasses that each carry a numeric code, so callers can
 * throw them and match every case exhaustively.
 */
package com.lorlera.android.core.domain.ugc.data.remote.model

/**
 * Subclasses pass no message, so the Throwable message stays null.
 */
sealed class ErrorReportResponse(message: String? = null) : Throwable(message) {

    class UserNotFoundError(val errorCode: Int) : ErrorReportResponse()
    class AlbumNotFoundError(val errorCode: Int) : ErrorReportResponse()
    class AlbumLockedError(val errorCode: Int) : ErrorReportResponse()
    class UserLockedInAlbumError(val errorCode: Int) : ErrorReportResponse()
    class Unexpected(val errorCode: Int) : ErrorReportResponse()
}
