/*
 * A suspending action with no arguments and no result, implemented by LockAlbumUseCaseImpl through
 * the repository.
 */
package album.settings

interface LockAlbumUseCase {
    suspend fun invoke()
}
