/*
 * A suspending action with no arguments and no result, implemented by
 * DisableShareContentUseCaseImpl through the repository.
 */
package album.settings

interface DisableShareContentUseCase {
    suspend fun invoke()
}
