/*
 * A suspending action with no arguments and no result, implemented by UnlockAlbumUseCaseImpl
 * through the repository.
 */
package album.settings

interface UnlockAlbumUseCase {
    suspend fun invoke()
}
