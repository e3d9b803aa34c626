/*
 * Fixed set of guest failures that extend Throwable, so they can be thrown; each case is a single
 * data object without fields.
 */
package com.lorlera.android.core.domain.guest.data.datasources.remote.model

internal sealed class ErrorGuestResponse : Throwable() {
    data object AlbumNotFoundError : ErrorGuestResponse()
    data object UserNotFoundError : ErrorGuestResponse()
    data object UserLockedInAlbumError : ErrorGuestResponse()
    data object AlbumLockedError : ErrorGuestResponse()
    data object EmptyResponse : ErrorGuestResponse()
}
