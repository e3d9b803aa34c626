/*
 * Declares a suspending lookup of the session's album code, typed as nullable.
 */
package auth.usecases

interface GetAlbumCodeFromSessionUseCase {
  suspend fun getAlbumCodeFromSession(): String?
}
