/*
 * Suspending contract for enabling the website setting; implementations choose the threading.
 */
package album.settings

interface EnableWebsiteUseCase {
    suspend fun enableWebsite()
}
