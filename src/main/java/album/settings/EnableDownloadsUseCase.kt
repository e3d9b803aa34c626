/*
 * A suspending action with no arguments and no result, implemented by EnableDownloadsUseCaseImpl
 * through the repository.
 */
package album.settings

interface EnableDownloadsUseCase {
    suspend fun invoke()
}
