package app.moderation

/**
 * Each operation takes one target id and returns a Boolean outcome; what false means is up to
 * implementations.
 */
interface ModerationService {
    // Media moderation
    suspend fun flagMedia(mediaId: String): Boolean
    suspend fun unflagMedia(mediaId: String): Boolean
    suspend fun removeMedia(mediaId: String): Boolean

    // User moderation
    suspend fun blockGuest(guestId: String): Boolean
    suspend fun unblockGuest(guestId: String): Boolean
    suspend fun muteGuest(guestId: String): Boolean

    // Comment moderation
    suspend fun approveComment(commentId: String): Boolean
    suspend fun deleteComment(commentId: String): Boolean
    suspend fun restoreComment(commentId: String): Boolean
}
