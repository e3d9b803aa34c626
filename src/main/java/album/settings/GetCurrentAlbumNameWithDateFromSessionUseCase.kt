/*
 * Suspending lookup of the current album's name with date, possibly null.
 */
package album.settings

interface GetCurrentAlbumNameWithDateFromSessionUseCase {
    suspend operator fun invoke(): String?
}
