/*
 * A suspending action that takes the new album title as a string and returns nothing.
 */
package album.settings

interface SetAlbumTitleUseCase {
    suspend fun setAlbumTitle(title: String)
}
