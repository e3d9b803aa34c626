/*
 * Suspending check whether media may be downloaded, returning a nullable flag.
 */
package album.settings

interface CanDownloadMediaUseCase {
    suspend operator fun invoke(): Boolean?
}
