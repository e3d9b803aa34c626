/*
 * Four singleton upload failures; being Throwable they can be thrown, and being sealed, a when
 * over them needs no else branch.
 */
package com.lorlera.android.core.upload.api.data.datasources.remote.model

internal sealed class ErrorUploadResponse: Throwable() {
    data object UserLockedInAlbumError: ErrorUploadResponse()
    data object AlbumNotFoundError: ErrorUploadResponse()
    data object AlbumLockedError: ErrorUploadResponse()
    data object UserNotFoundError: ErrorUploadResponse()
}
