/*
 * Declares a suspending album-owner check whose answer may be null.
 */
package app.album.guest2

interface IsAlbumOwnerUseCase {
    suspend fun isAlbumOwner(): Boolean?
}
