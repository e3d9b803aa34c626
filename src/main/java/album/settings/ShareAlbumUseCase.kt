/*
 * A suspending action with no arguments or result, called through shareAlbum rather than invoke.
 */
package album.settings

interface ShareAlbumUseCase {
    suspend fun shareAlbum()
}
