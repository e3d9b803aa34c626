/*
 * Declares storage for hiding guests, media and comments per album: each kind has an insert taking
 * its key object, a delete by album code and item id, and a query listing one album's hidden ids.
 */
package app.album.hidden

import identifiers.CommentKey
import identifiers.GuestKey
import identifiers.MediaKey

interface HiddenItemDao {

    // --- Guests ---
    fun insertGuest(hiddenGuest: GuestKey)

    fun deleteGuest(albumCode: String, guestId: String)

    fun getHiddenGuestIds(albumCode: String): List<String>

    // --- Content ---
    fun insertContent(hiddenContent: MediaKey)

    fun deleteContent(albumCode: String, mediaId: String)

    fun getHiddenMediaIds(albumCode: String): List<String>

    // --- Comments ---
    fun insertComment(hiddenComment: CommentKey)

    fun deleteComment(albumCode: String, commentId: String)

    fun getHiddenCommentIds(albumCode: String): List<String>
}
