/*
 * Implements UgcActions by forwarding each call to HiddenItemDao: adds wrap the id and album code
 * in a key object for insertion, and removes pass both strings straight to a delete.
 */
package album.ugc

import app.album.hidden.HiddenItemDao
import identifiers.CommentKey
import identifiers.GuestKey
import identifiers.MediaKey

internal class UgcActionsImpl(private val ugcDao: HiddenItemDao) : UgcActions {

    override suspend fun removeMedia(albumCode: String, mediaId: String) {
        ugcDao.deleteContent(albumCode, mediaId)
    }

    override suspend fun removeComment(albumCode: String, commentId: String) {
        ugcDao.deleteComment(albumCode, commentId)
    }

    override suspend fun removeGuest(albumCode: String, guestId: String) {
        ugcDao.deleteGuest(albumCode, guestId)
    }

    override suspend fun addMedia(albumCode: String, mediaId: String) {
        // Key constructors take the item id first and the album code second, the reverse of this
        // method's parameter order.
        ugcDao.insertContent(MediaKey(mediaId, albumCode))
    }

    override suspend fun addComment(albumCode: String, commentId: String) {
        ugcDao.insertComment(CommentKey(commentId, albumCode))
    }

    override suspend fun addGuest(albumCode: String, guestId: String) {
        ugcDao.insertGuest(GuestKey(guestId, albumCode))
    }
}
