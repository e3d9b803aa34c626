/*
 * Suspending contract for enabling content sharing; implementations choose threading and storage.
 */
package album.settings

interface EnableShareContentUseCase {
    suspend fun enableShareContent()
}
