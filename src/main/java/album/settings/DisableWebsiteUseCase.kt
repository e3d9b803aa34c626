/*
 * A suspending action with no arguments and no result, implemented by DisableWebsiteUseCaseImpl
 * through the repository.
 */
package album.settings

interface DisableWebsiteUseCase {
    suspend fun invoke()
}
