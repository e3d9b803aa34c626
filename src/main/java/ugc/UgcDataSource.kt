/*
 * Declares the contract for moderating an album's user-generated content. Each of the nine suspend
 * functions hides, unhides or reports one media item, guest or comment, identified by album code,
 * phone id and the item's id, and returns a Boolean. RemoteUgcDataSource signals failure by
 * throwing rather than returning false, so callers must handle exceptions.
 */
package ugc

interface UgcDataSource {
    suspend fun reportContent(
        albumCode: String,
        phoneId: String,
        mediaId: String
    ): Boolean
    suspend fun unhideContent(
        albumCode: String,
        phoneId: String,
        mediaId: String
    ): Boolean
    suspend fun hideGuest(
        albumCode: String,
        phoneId: String,
        guestId: String
    ): Boolean
    suspend fun hideComment(
        albumCode: String,
        phoneId: String,
        commentId: String
    ): Boolean
    suspend fun unhideGuest(
        albumCode: String,
        phoneId: String,
        guestId: String
    ): Boolean
    suspend fun reportGuest(
        albumCode: String,
        phoneId: String,
        guestId: String
    ): Boolean
    suspend fun reportComment(
        albumCode: String,
        phoneId: String,
        commentId: String
    ): Boolean
    suspend fun unhideComment(
        albumCode: String,
        phoneId: String,
        commentId: String
    ): Boolean
    suspend fun hideContent(
        albumCode: String,
        phoneId: String,
        mediaId: String
    ): Boolean
}
