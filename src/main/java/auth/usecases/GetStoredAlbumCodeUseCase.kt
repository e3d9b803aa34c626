/*
 * Declares a suspending read of a stored album code, which may be null.
 */
package auth.usecases

interface GetStoredAlbumCodeUseCase {
  suspend fun getStoredAlbumCode(): String?
}
