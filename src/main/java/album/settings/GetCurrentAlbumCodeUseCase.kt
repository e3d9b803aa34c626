/*
 * Suspending lookup of the current album code, which may be null.
 */
package album.settings

interface GetCurrentAlbumCodeUseCase {
    suspend fun getCurrentAlbumCode(): String?
}
