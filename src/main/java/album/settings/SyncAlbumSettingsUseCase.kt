/*
 * Suspending command to sync album settings, with no result returned.
 */
package album.settings

interface SyncAlbumSettingsUseCase {
    suspend operator fun invoke()
}
