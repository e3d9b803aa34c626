/*
 * Declares a suspending operation that removes the given album code from the session.
 */
package auth.usecases

interface DeleteAlbumFromSessionUseCase {
  suspend fun deleteAlbumFromSession(albumCode: String)
}
