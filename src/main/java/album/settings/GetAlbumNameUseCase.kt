/*
 * Suspending lookup of an album name, which may be null.
 */
package album.settings

interface GetAlbumNameUseCase {
    suspend operator fun invoke(): String?
}
