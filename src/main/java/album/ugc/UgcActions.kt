/*
 * Declares suspend operations that add or remove a media, comment or guest id, each scoped to an
 * album code.
 */
package album.ugc

interface UgcActions {

    suspend fun removeMedia(albumCode: String, mediaId: String)
    suspend fun removeComment(albumCode: String, commentId: String)
    suspend fun removeGuest(albumCode: String, guestId: String)
    suspend fun addMedia(albumCode: String, mediaId: String)
    suspend fun addComment(albumCode: String, commentId: String)
    suspend fun addGuest(albumCode: String, guestId: String)
}
