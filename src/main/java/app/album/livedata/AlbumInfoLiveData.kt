/*
 * Keeps one mutable album state object that holds album media, guest media, album interactions and
 * activities, and pushes it to LiveData observers after each change. Loads, comments, likes,
 * deletions, user-info updates and visibility changes each edit that object in place, usually in
 * every list that holds the affected media. Most suspending changes first switch to the main
 * thread. Each path then calls notifyUpdate, which stamps an UpdateType on both media holders
 * before posting, so observers can tell what changed. fetchContent and refreshContent clear one
 * half of the state so that it can be loaded again.
 */
package app.album.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.lorlera.android.core.domain.album.domain.entities.Activities
import com.lorlera.android.core.domain.album.domain.entities.AlbumInteraction
import com.lorlera.android.core.domain.album.domain.entities.AlbumMedia
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.GuestMedia
import com.lorlera.android.core.domain.album.domain.entities.Like
import com.lorlera.android.core.domain.album.domain.entities.LikeUser
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.MediaUserInfo
import com.lorlera.android.core.domain.album.domain.entities.UpdateType
import com.lorlera.android.core.domain.album.domain.entities.UpdateType.COLLECTION
import com.lorlera.android.core.domain.album.domain.entities.UpdateType.COMMENT
import com.lorlera.android.core.domain.album.domain.entities.UpdateType.DELETE
import com.lorlera.android.core.domain.album.domain.entities.UpdateType.LIKE
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.core.domain.album.domain.entities.UserAlbumData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Holds one AlbumContentState that is changed in place and posted again after each change.
 * Observers get the same instance each time, not a copy, so the suspending changes run on the
 * main thread, where observers read it.
 */
internal class AlbumInfoLiveData :
    MutableLiveData<AlbumContentState>(),
    AlbumContentRepository,
    AlbumInteractionHelpers,
    ContentVisibilityManager,
    GuestVisibilityDelegate {

    /**
     * The single state instance that every method edits and posts; only clear swaps it for a new
     * one, so the rest never replace it.
     */
    override var albumInfo: AlbumContentState = AlbumContentState()

    override val uploadingMedia: MutableList<Media> = ArrayList()

    override fun observeAlbumInfo(owner: LifecycleOwner, observer: Observer<in AlbumContentState>) {
        observe(owner, observer)
    }

    /**
     * Drops every observer registered under this owner, not one chosen observer.
     */
    override fun removeObserver(owner: LifecycleOwner) = removeObservers(owner)

    /**
     * Album media replaces the cached value outright. Guest media, interactions and activities are
     * merged into any cached lists instead, so paged loads add to them.
     */
    override suspend fun updateAlbumData(data: UserAlbumData?) = withContext(Dispatchers.Main.immediate) {
        val state = albumInfo
        when (data) {
            is AlbumMedia -> {
                // recoverUploadingItems runs on the incoming list before it becomes the state.
                recoverUploadingItems(data.mediaList)
                state.albumMedia = data
            }

            is GuestMedia -> {
                val cachedGuestMedia = state.guestMedia?.mediaList
                if (cachedGuestMedia != null) {
                    // Append only the items that are not cached yet
                    for (item in data.mediaList) {
                        // Matching is by id only: an item that is already cached keeps its old
                        // contents and the new copy is dropped.
                        if (cachedGuestMedia.none { item.id == it.id }) {
                            cachedGuestMedia.add(item)
                        }
                    }
                } else {
                    state.guestMedia = data
                }
            }

            is AlbumInteraction -> {
                val cachedInteractions = state.albumInteraction?.interactions
                if (cachedInteractions != null) {
                    for (interaction in data.interactions) {
                        if (cachedInteractions.none {
                                // An interaction counts as a duplicate when date, user, type and
                                // media id all match, because interactions have no id of their
                                // own.
                                interaction.date == it.date &&
                                    interaction.user == it.user &&
                                    interaction.type == it.type &&
                                    interaction.media.id == it.media.id
                            }
                        ) {
                            cachedInteractions.add(interaction)
                        }
                    }
                } else {
                    state.albumInteraction = data
                }
            }

            is Activities -> {
                val cachedInteractions = state.activities?.interactions
                if (cachedInteractions != null) {
                    // A null interaction list from the server is treated as empty and adds
                    // nothing.
                    for (interaction in data.interactions ?: emptyList()) {
                        if (cachedInteractions.none {
                                interaction.date == it.date &&
                                    interaction.user == it.user &&
                                    interaction.type == it.type &&
                                    interaction.media.id == it.media.id
                            }
                        ) {
                            cachedInteractions.add(interaction)
                        }
                    }
                } else {
                    state.activities = data
                }
            }

            else -> Unit
        }
        // Posts COLLECTION even when data is null or of an unhandled type, so observers still get
        // a refresh.
        notifyUpdate(COLLECTION)
    }

    override suspend fun addComment(itemId: String, comment: CommentItem, commentCount: Int) =
        withContext(Dispatchers.Main.immediate) {
            val state = albumInfo
            // Items that appear only in guest media are ignored, because the album list is the
            // reference for every per-item edit.
            val media = state.albumMedia?.mediaList?.find { it.id == itemId } ?: return@withContext

            insertComment(media, comment, commentCount)
            state.guestMedia?.mediaList?.find { it.id == itemId }
                ?.let { insertComment(it, comment, commentCount) }

            // New comment interactions go to index 0 so that both feeds stay newest first;
            // createCommentInteraction is called once for each list.
            state.albumInteraction?.interactions?.add(0, createCommentInteraction(comment, media))
            state.activities?.interactions?.add(0, createCommentInteraction(comment, media))

            notifyUpdate(COMMENT(itemId))
        }

    override suspend fun updateLikes(itemId: String, likes: List<LikeUser>) =
        withContext(Dispatchers.Main.immediate) {
            val state = albumInfo
            val media = state.albumMedia?.mediaList?.find { it.id == itemId } ?: return@withContext

            updateLikesPreview(media, likes)
            state.guestMedia?.mediaList?.find { it.id == itemId }?.let { updateLikesPreview(it, likes) }

            // Rather than patching the like interactions, both interaction feeds are set to null,
            // so they have to be loaded again.
            state.albumInteraction = null
            state.activities = null

            notifyUpdate(LIKE(itemId))
        }

    override fun addLike(itemId: String, like: Like, user: User) {
        val state = albumInfo
        val media = state.albumMedia?.mediaList?.find { it.id == itemId } ?: return

        applyLike(media, like, user)
        state.guestMedia?.mediaList?.find { it.id == itemId }?.let { applyLike(it, like, user) }

        // Unlike updateLikes, the cached feeds are patched here, using like.liked to choose how
        // each feed changes.
        state.albumInteraction?.interactions?.let { updateLikeInteraction(it, like.liked, media, user, itemId) }
        state.activities?.interactions?.let { updateLikeInteraction(it, like.liked, media, user, itemId) }

        notifyUpdate(LIKE(itemId))
    }

    override suspend fun deleteItem(itemId: String) = withContext(Dispatchers.Main.immediate) {
        val state = albumInfo
        val mediaList = state.albumMedia?.mediaList ?: return@withContext
        // If the item is not in the album list, nothing is removed anywhere and no update is
        // posted.
        val mediaIndex = mediaList.indexOfFirst { it.id == itemId }
        if (mediaIndex < 0) return@withContext

        mediaList.removeAt(mediaIndex)
        state.guestMedia?.mediaList?.indexOfFirst { it.id == itemId }?.let { index ->
            if (index >= 0) {
                state.guestMedia?.mediaList?.removeAt(index)
            }
        }

        // Every interaction that points at the deleted media is removed from both feeds, whatever
        // its type.
        state.albumInteraction?.interactions?.removeAll { it.media.id == itemId }
        state.activities?.interactions?.removeAll { it.media.id == itemId }

        notifyUpdate(DELETE(itemId))
    }

    override suspend fun deleteComment(itemId: String, commentId: String) =
        withContext(Dispatchers.Main.immediate) {
            val state = albumInfo
            val media = state.albumMedia?.mediaList?.find { it.id == itemId }
            // Interactions for the comment are removed even when the media is no longer in the
            // album list.
            if (media != null) {
                removeLastComment(media, commentId)
                state.guestMedia?.mediaList?.find { it.id == itemId }
                    ?.let { removeLastComment(it, commentId) }
            }

            state.albumInteraction?.interactions?.let { removeCommentInteraction(it, itemId, commentId) }
            state.activities?.interactions?.let { removeCommentInteraction(it, itemId, commentId) }

            // Posts COLLECTION rather than COMMENT, so observers refresh the whole view.
            notifyUpdate(COLLECTION)
        }

    override suspend fun setComments(itemId: String, comments: List<CommentItem>) {
        withContext(Dispatchers.Main.immediate) {
            val state = albumInfo
            val media = state.albumMedia?.mediaList?.find { it.id == itemId }
            // Each comment is applied in turn with the full count, so three comments call
            // addLastComment three times on each matching item and post three updates. An empty
            // list changes nothing and posts nothing.
            comments.map {
                if (media != null) {
                    addLastComment(media, it, comments.size)
                    state.guestMedia?.mediaList?.find { itemIt -> itemIt.id == itemId }
                        ?.let { guestMedia -> addLastComment(guestMedia, it, comments.size) }

                    state.albumInteraction = null
                    state.activities = null

                    notifyUpdate(COMMENT(itemId))
                }
            }
        }
    }

    override suspend fun updateUserInfo(info: MediaUserInfo) = withContext(Dispatchers.Main.immediate) {
        val state = albumInfo
        // User info is applied to all four lists, so a changed name or avatar shows up in media
        // and in both feeds.
        state.albumMedia?.mediaList?.let { updateMediaUsers(it, info) }
        state.guestMedia?.mediaList?.let { updateMediaUsers(it, info) }
        state.albumInteraction?.interactions?.let { updateInteractionUsers(it, info) }
        state.activities?.interactions?.let { updateInteractionUsers(it, info) }
        notifyUpdate(COLLECTION)
    }

    /**
     * Clears the album media or the album interactions so that they are fetched again. It assigns
     * value directly, which LiveData allows only on the main thread, and it leaves updateType
     * unchanged.
     */
    override fun fetchContent(contentType: AlbumContentRepository.ContentType) {
        val state = albumInfo
        when (contentType) {
            AlbumContentRepository.ContentType.MEDIA -> state.albumMedia = null
            AlbumContentRepository.ContentType.INTERACTIONS -> state.albumInteraction = null
        }
        value = state
    }

    /**
     * Mirrors fetchContent for the guest side: MEDIA clears guestMedia and INTERACTIONS clears
     * activities.
     */
    override fun refreshContent(contentType: AlbumContentRepository.ContentType) {
        val state = albumInfo
        when (contentType) {
            AlbumContentRepository.ContentType.MEDIA -> state.guestMedia = null
            AlbumContentRepository.ContentType.INTERACTIONS -> state.activities = null
        }
        value = state
    }

    override fun addNewMedia(newItem: Media): Boolean {
        Logger.tag("QUEUE_FLOW").log("{LIVE_DATA}: insertOrReplaceUploadingItem")
        // Returns false when album media has not loaded yet, so the caller knows the item was not
        // placed. This path never posts an update.
        val mediaList = albumInfo.albumMedia?.mediaList ?: return false

        // Same item if the ids match or if both share the same upload queue entry
        val itemIndex = mediaList.indexOfFirst { media ->
            media.id.isNotEmpty() && newItem.id.isNotEmpty() && media.id == newItem.id ||
                media.uploadStatus != null && media.uploadStatus?.queueItemId == newItem.uploadStatus?.queueItemId
        }

        // Example: the cached item has an empty id and queueItemId q1, and the new item has id m9
        // and queueItemId q1. The second clause matches, so m9 replaces it at the same index
        // instead of being added again.
        if (itemIndex < 0) {
            // Unmatched uploads go to the front of the list, in line with the newest-first order.
            mediaList.add(0, newItem)
            addUploadInteraction(newItem)
            Logger.tag("QUEUE_FLOW").log("{LIVE_DATA}: item added")
        } else {
            mediaList[itemIndex] = newItem
            addUploadInteraction(newItem)
            Logger.tag("QUEUE_FLOW").log("{LIVE_DATA}: item updated")
        }

        return true
    }

    override fun deleteMedia(item: Media) {
        // Removes by equality and posts nothing; observers see it at the next notification.
        albumInfo.albumMedia?.mediaList?.remove(item)
    }

    /**
     * Sets both update types back to COLLECTION without posting, so the next delivery of this
     * object reads as a full refresh.
     */
    override fun release() {
        val state = albumInfo
        state.albumMedia?.updateType = COLLECTION
        state.guestMedia?.updateType = COLLECTION
    }

    /**
     * Loads only the album half of the state; the upload recovery that updateAlbumData does for
     * AlbumMedia is repeated on the new list.
     */
    override fun updateAlbumInfo(newAlbumInfo: AlbumContentState) {
        val state = albumInfo
        state.albumMedia = newAlbumInfo.albumMedia
        state.albumMedia?.mediaList?.let { recoverUploadingItems(it) }
        state.albumInteraction = newAlbumInfo.albumInteraction
        notifyUpdate(COLLECTION)
    }

    /**
     * Each visibility setter delegates to the ContentVisibilityManager and then posts COLLECTION.
     */
    override suspend fun setMediaHidden(mediaId: String, isHidden: Boolean) {
        setMediaContentVisibility(mediaId, isHidden)
        notifyUpdate(COLLECTION)
    }

    override suspend fun setCommentHidden(commentId: String, isHidden: Boolean) {
        setCommentContentVisibility(commentId, isHidden)
        notifyUpdate(COLLECTION)
    }

    override suspend fun setGuestHidden(guestId: String, isHidden: Boolean) {
        setGuestContentVisibility(guestId, isHidden)
        notifyUpdate(COLLECTION)
    }

    /**
     * The guest counterpart of updateAlbumInfo: it takes guest media and activities from the new
     * state and keeps the album half.
     */
    override fun replaceAlbumInfo(newAlbumInfo: AlbumContentState) {
        val state = albumInfo
        state.guestMedia = newAlbumInfo.guestMedia
        state.activities = newAlbumInfo.activities
        notifyUpdate(COLLECTION)
    }

    override fun findMediaById(mediaId: String?): Media? {
        // A null id gives null unless an item's id equals null.
        return albumInfo.albumMedia?.mediaList?.firstOrNull { it.id == mediaId }
    }

    override fun clear() {
        // A new instance is posted first and then stored, so later edits do not touch the object
        // already handed to observers.
        val state = AlbumContentState()
        postValue(state)
        albumInfo = state
    }

    /**
     * Both media holders get the same type because observers read it from whichever half they
     * show. postValue delivers asynchronously on the main thread, and posts made before that
     * delivery are merged into one.
     */
    override fun notifyUpdate(updateType: UpdateType) {
        val state = albumInfo
        state.guestMedia?.updateType = updateType
        state.albumMedia?.updateType = updateType
        postValue(state)
    }
}
