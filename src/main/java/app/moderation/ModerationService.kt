/*
 * Declares suspending report, hide and unhide operations for three kinds of target (media, guests
 * and comments), each keyed by a string id and returning a `Boolean`.
 */
package app.moderation

interface ModerationService {
    // Media moderation
    suspend fun reportContent(mediaId: String): Boolean
    suspend fun unhideContent(mediaId: String): Boolean
    suspend fun hideContent(mediaId: String): Boolean

    // User moderation
    suspend fun reportGuest(guestId: String): Boolean
    suspend fun unhideGuest(guestId: String): Boolean
    suspend fun hideGuest(guestId: String): Boolean

    // Comment moderation
    suspend fun reportComment(commentId: String): Boolean
    suspend fun hideComment(commentId: String): Boolean
    suspend fun unhideComment(commentId: String): Boolean
}
