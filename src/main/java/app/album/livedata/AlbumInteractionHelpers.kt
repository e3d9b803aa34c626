/*
 * Supplies default methods that change album domain entities in place for likes, comments, user
 * info and uploads. Implementers provide the shared albumInfo state, the uploadingMedia queue and
 * notifyUpdate. Like and comment helpers update a Media's counters and preview lists, and separate
 * helpers keep a list of Interaction entries in step, newest at index 0. Interactions created
 * locally are stamped with currentTimestamp. Upload interactions go into both the albumInteraction
 * and activities lists before a COLLECTION update is signalled.
 */
package app.album.livedata

import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import com.lorlera.android.core.domain.album.domain.entities.Like
import com.lorlera.android.core.domain.album.domain.entities.LikeUser
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.MediaUserInfo
import com.lorlera.android.core.domain.album.domain.entities.UpdateType
import com.lorlera.android.core.domain.album.domain.entities.User
import com.bravatec.android.lib.base.extensions.toString

import java.util.Date

import timber.log.Timber

interface AlbumInteractionHelpers {
    val albumInfo: AlbumContentState
    val uploadingMedia: MutableList<Media>

    /**
     * Copies the count and flag from the Like. When liked, it appends a guest built from the user
     * without checking for an existing entry. When unliked, it removes only the first guest whose
     * id matches.
     */
    fun applyLike(targetMedia: Media, like: Like, user: User) {
        targetMedia.numLikes = like.numLikes
        targetMedia.liked = like.liked
        val lastLikesFrom = targetMedia.lastLikesFrom
        if (like.liked) {
            lastLikesFrom.add(toGuest(user))
            return
        }
        // Guest ids are strings, so the user id is converted before comparing, and a missing entry
        // leaves the list as it is.
        lastLikesFrom.indexOfFirst { it.id == user.id.toString() }
            .takeIf { it >= 0 }
            ?.let { lastLikesFrom.removeAt(it) }
    }

    // Shows at most the first three likers as the preview
    fun updateLikesPreview(targetMedia: Media, likes: List<LikeUser>) {
        // The count is the full list size, so 5 likers give "5" while the preview keeps three
        // guests.
        targetMedia.numLikes = likes.size.toString()
        val lastLikesFrom = targetMedia.lastLikesFrom
        lastLikesFrom.clear()
        likes.take(3).map { lastLikesFrom.add(toGuest(it.user)) }
    }

    /**
     * The media argument is used only to build a new entry, while removal matches on itemId
     * together with the user id and the LIKE type.
     */
    fun updateLikeInteraction(
        interactions: MutableList<Interaction>,
        liked: Boolean,
        media: Media,
        user: User,
        itemId: String
    ) {
        if (liked) {
            interactions.add(0, createLikeInteraction(user, media))
            return
        }
        interactions.indexOfFirst { interaction ->
            interaction.type == Interaction.Type.LIKE &&
                interaction.user?.id == user.id &&
                interaction.media.id == itemId
        }.takeIf { it >= 0 }?.let { interactions.removeAt(it) }
    }

    /**
     * media.id is a String parsed with toInt, so a non-numeric id throws NumberFormatException.
     */
    fun createLikeInteraction(currentUser: User, media: Media): Interaction =
        Interaction(
            Interaction.Type.LIKE,
            currentTimestamp,
            Interaction.Item(currentUser.id, media.id.toInt(), null, currentTimestamp),
            currentUser,
            media
        )

    /**
     * Unlike insertComment, this skips the insert when an equal CommentItem is already present,
     * but it still sets the count from the caller's total.
     */
    fun addLastComment(targetMedia: Media, commentItem: CommentItem, commentsQuantity: Int) {
        targetMedia.numComments = commentsQuantity.toString()
        if (!targetMedia.lastComments.contains(commentItem)) {
            targetMedia.lastComments.add(0, commentItem)
        }
    }

    fun insertComment(targetMedia: Media, commentItem: CommentItem, commentsQuantity: Int) {
        targetMedia.lastComments.add(0, commentItem)
        targetMedia.numComments = commentsQuantity.toString()
    }

    /**
     * Comment ids are compared as strings against the interaction item's id, and only the first
     * match is removed.
     */
    fun removeCommentInteraction(interactions: MutableList<Interaction>, itemId: String, commentId: String) {
        interactions.firstOrNull { interaction ->
            interaction.media.id == itemId &&
                interaction.item.id.toString() == commentId &&
                interaction.type == Interaction.Type.COMMENT
        }?.let { interactions.remove(it) }
    }

    fun removeLastComment(targetMedia: Media, commentId: String) {
        val lastComments = targetMedia.lastComments
        lastComments.indexOfFirst { it.comment.id == commentId }
            .takeIf { it >= 0 }
            ?.let { index ->
                lastComments.removeAt(index)
                // The count is decremented only when the comment was found and is floored at zero,
                // so "1" becomes "0" and "0" stays "0".
                targetMedia.numComments = (targetMedia.numComments.toInt() - 1).coerceAtLeast(0).toString()
            }
    }

    /**
     * A missing date becomes an empty string and a missing comment id becomes 0 for the item id.
     */
    fun createCommentInteraction(commentItem: CommentItem, media: Media): Interaction =
        Interaction(
            Interaction.Type.COMMENT,
            commentItem.comment.date ?: "",
            Interaction.Item(
                commentItem.comment.id?.toInt() ?: 0,
                media.id.toInt(),
                commentItem.comment.comment,
                commentItem.comment.date ?: ""
            ),
            commentItem.user,
            media
        )

    /**
     * Changes the shared User objects in place, so any other list holding the same instances sees
     * the change.
     */
    fun updateInteractionUsers(interactions: List<Interaction>, userInfo: MediaUserInfo) {
        for (interaction in interactions) {
            interaction.user?.let { updateUserFromInfo(it, userInfo) }
        }
    }

    fun updateMediaUsers(medias: List<Media>, userInfo: MediaUserInfo) {
        for (media in medias) {
            media.user?.let { updateUserFromInfo(it, userInfo) }
        }
    }

    // Only applies when the user is the one described by userInfo
    fun updateUserFromInfo(user: User, userInfo: MediaUserInfo) {
        user.takeIf { it.id == userInfo.id }?.let {
            it.name = userInfo.name
            // The name is always overwritten, but the avatar changes only when urlSmall is
            // non-null.
            userInfo.urlSmall?.let { urlSmall -> it.avatarUrl = urlSmall }
        }
    }

    /**
     * Only completed uploads that have a user qualify. The same Interaction instance goes into
     * both lists, and notifyUpdate runs even when neither list accepted it.
     */
    fun addUploadInteraction(media: Media) {
        if (media.uploadStatus?.isCompleted == true) {
            media.user?.let { user ->
                createUploadInteraction(user, media).let { interaction ->
                    albumInfo.albumInteraction?.interactions?.let {
                        addInteractionIfAbsent(it, media, interaction)
                    }
                    albumInfo.activities?.interactions?.let {
                        addInteractionIfAbsent(it, media, interaction)
                    }
                    notifyUpdate(UpdateType.COLLECTION)
                }
            }
        }
    }

    fun createUploadInteraction(currentUser: User, media: Media): Interaction =
        Interaction(
            Interaction.Type.UPLOAD,
            currentTimestamp,
            Interaction.Item(currentUser.id, media.id.toInt(), null, currentTimestamp),
            currentUser,
            media
        )

    // Puts pending uploads that are not yet in the list at its top, then empties the queue
    fun recoverUploadingItems(medias: MutableList<Media>) {
        Timber.tag("QUEUE_FLOW").d("{LIVE_DATA}: recoverUploadingItems")
        // Queued items whose id is already present are dropped, and the rest go to the top while
        // keeping their queue order.
        medias.addAll(0, uploadingMedia.filter { uploading -> medias.none { it.id == uploading.id } })
        uploadingMedia.clear()
    }

    /**
     * The user id fills both id positions as a string, the other text fields get a fixed "0", and
     * the guest is never hidden.
     */
    fun toGuest(user: User): Guest =
        Guest(
            user.id.toString(),
            user.name,
            "0",
            user.id.toString(),
            user.isValid.toString(),
            user.avatarUrl,
            user.isExcluded,
            "0",
            "0",
            "0",
            "0",
            isHidden = false
        )

    fun addInteractionIfAbsent(interactions: MutableList<Interaction>, media: Media, fakeInteraction: Interaction) {
        // The check matches any interaction for the media, whatever its type, so an existing like
        // or comment blocks the upload entry.
        if (interactions.firstOrNull { it.media.id == media.id } == null) {
            interactions.add(0, fakeInteraction)
        }
    }

    /**
     * Implementers decide how the change reaches observers; addUploadInteraction calls this with
     * COLLECTION.
     */
    fun notifyUpdate(updateType: UpdateType)

    /**
     * Formats the current local time again on every read, as year-month-day hour:minute:second
     * text.
     */
    val currentTimestamp: String
        get() = Date().toString("yyyy-MM-dd HH:mm:ss")
}
