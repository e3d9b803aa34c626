/*
 * Suspending lookup of the current album's name, which may be null.
 */
package album.settings

interface GetCurrentAlbumNameFromSessionUseCase {
    suspend operator fun invoke(): String?
}
