/*
 * Suspending command that turns downloads off and returns nothing.
 */
package album.settings

interface DisableDownloadsUseCase {
    suspend operator fun invoke()
}
