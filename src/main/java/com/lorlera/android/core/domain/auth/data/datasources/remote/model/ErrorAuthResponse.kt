/*
 * Sealed set of auth errors that extend Throwable, so they can be thrown and matched exhaustively
 * in a when.
 */
package com.lorlera.android.core.domain.auth.data.datasources.remote.model

/**
 * No subtype passes a message, so message stays null and the object's type alone identifies the
 * error.
 */
sealed class ErrorAuthResponse(message: String? = null) : Throwable(message) {
  data object UserLockedInAlbumError : ErrorAuthResponse()

  data object AlbumNotFoundError : ErrorAuthResponse()

  data object AlbumLockedError : ErrorAuthResponse()

  data object UserAlreadyExists : ErrorAuthResponse()

  data object FacebookUserNotExist : ErrorAuthResponse()

  data object UserNotFound : ErrorAuthResponse()
}
