/*
 * Feeds a RecyclerView with album media, picking one of five holder layouts for each item from its
 * upload, hidden and photo or video flags, and sending every user action back through the
 * constructor callbacks. The item list is a mutable list that the adapter edits in place, and each
 * edit is followed by the matching notify call. Each video holder owns an ExoPlayer that is also
 * kept in playersList. Detaching a holder pauses its player, recycling resets it, and
 * releasePlayers or the holder's discard from the pool frees it. Upload progress comes in through
 * upsertUploadingItem as a string payload that rebinds only the uploading holders.
 */
package album.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.customview.poolingcontainer.addPoolingContainerListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.album.gallery.FeedPhotoItemView
import app.album.gallery.FeedPhotoViewHolder
import app.album.gallery.FeedUploadingPhotoViewHolder
import app.album.gallery.FeedUploadingVideoViewHolder
import app.album.gallery.FeedVideoViewHolder
import app.album.gallery.HiddenContentViewHolder2
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.bravatec.android.lib.base.interfaces.pagination.Pagination
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import databinding.FeedVideoBinding
import databinding.HiddenBinding
import databinding.PhotoBinding
import databinding.UploadingPhotoBinding
import databinding.UploadingVideoBinding
import logging.Logger

/**
 * itemList may hold PaginationItem entries that are not Media; those report the PHOTO view type
 * and are left unbound. playersList can be passed in, so the caller's list then receives every
 * player this adapter builds.
 */
class MediaFeedAdapter(
    override val itemList: MutableList<PaginationItem> = mutableListOf(),
    override val onRunPagination: () -> Unit,
    val userId: String,
    val isAlbumOwner: Boolean,
    val canShareMedia: Boolean,
    val canDownloadMedia: Boolean,
    val hasPagination: Boolean = false,
    val playersList: MutableList<ExoPlayer> = mutableListOf(),
    val onClickItem: (mediaId: String) -> Unit,
    val onClickUserActions: (media: Media, onShowMessage: suspend (isDelete: Boolean) -> Unit) -> Unit,
    val onClickLike: (media: Media, onEnable: (liked: Boolean) -> Unit, onToggle: () -> Unit) -> Unit,
    val onDoubleTap: (media: Media, onEnable: (liked: Boolean) -> Unit, onToggle: () -> Unit) -> Unit,
    val onClickComment: (mediaId: String) -> Unit,
    val onClickLikesBlock: (mediaId: String) -> Unit,
    val onClickAvatar: (user: User) -> Unit,
    val onClickFullScreen: (
        currentPlayer: ExoPlayer,
        onPlayerCreated: (ExoPlayer) -> Unit
    ) -> Unit,
    val onClickVideo: (mediaId: Int) -> Unit,
    val onClickRetry: (queueItemId: Long) -> Unit,
    val onItemInserted: () -> Unit,
    val onUnhideClicked: (mediaId: String, owner: String?, hideStatus: Boolean) -> Unit,
    val dateFormat: String? = null,
    val timeZone: String = "UTC"
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Pagination {

    /**
     * Set from the first parent seen in onCreateViewHolder and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    /**
     * Removes only the first item whose id matches; an unknown id leaves both the list and the
     * view untouched.
     */
    fun removeMedia(mediaId: String) {
        val idx = indexOfMediaId(mediaId)
        if (idx != -1) {
            itemList.removeAt(idx)
            notifyItemRemoved(idx)
        }
    }

    /**
     * Any entry that is not Media becomes null, so id lookups skip it instead of throwing.
     */
    private fun PaginationItem.asMedia(): Media? = this as? Media

    /**
     * Matches by id rather than by equality, so a newer copy of the same media is still found;
     * returns -1 when it is absent.
     */
    fun indexOfMedia(media: Media): Int {
        return itemList.indexOfFirst { it.asMedia()?.id == media.id }
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * The ordinals are the raw view type ints shared by getItemViewType and onCreateViewHolder;
     * for example, HIDDEN is 2.
     */
    enum class ViewType {
        PHOTO, VIDEO, HIDDEN, UPLOADING_PHOTO, UPLOADING_VIDEO
    }

    /**
     * The order of checks decides the type. Upload placeholders win over hidden, so an uploading
     * photo whose user is hidden still gets UPLOADING_PHOTO. Hidden wins over photo, so a hidden
     * photo gets HIDDEN. A media hidden by its own flag or through its user's flag is enough for
     * HIDDEN.
     */
    override fun getItemViewType(position: Int): Int {
        val media = mediaAt(position) ?: return ViewType.PHOTO.ordinal
        return when {
            media.isFakePhoto() -> ViewType.UPLOADING_PHOTO.ordinal
            media.isFakeVideo() -> ViewType.UPLOADING_VIDEO.ordinal
            media.isHidden || media.user?.isHidden == true -> ViewType.HIDDEN.ordinal
            media.isPhotoType() -> ViewType.PHOTO.ordinal
            else -> ViewType.VIDEO.ordinal
        }
    }

    /**
     * Throws for an index outside the list; returns null only for an entry that is not Media.
     */
    private fun mediaAt(position: Int): Media? {
        return itemList[position] as? Media
    }

    private fun indexOfMediaId(mediaId: String): Int {
        return itemList.indexOfFirst { it.asMedia()?.id == mediaId }
    }


    /**
     * Players are released first and the list is cleared after. A holder discarded later then
     * fails to remove its player from the list and skips a second release.
     */
    fun releasePlayers() {
        playersList.forEach { it.release() }
        playersList.clear()
    }

    /**
     * Drops everything, upload placeholders included, and refreshes the whole view because no
     * range is tracked.
     */
    fun clearItems() {
        itemList.clear()
        notifyDataSetChanged()
    }

    /**
     * Shared by the full bind and the payload bind, so both paths pass the same flags and date
     * settings.
     */
    private fun bindUploadingPhoto(holder: FeedUploadingPhotoViewHolder, media: Media) {
        holder.bindMedia(
            media = media,
            isAlbumOwner = isAlbumOwner,
            canShareMedia = canShareMedia,
            canDownloadMedia = canDownloadMedia,
            dateFormat = dateFormat,
            timeZone = timeZone
        )
    }

    private fun bindUploadingVideo(holder: FeedUploadingVideoViewHolder, media: Media) {
        holder.bind(
            media = media,
            isAlbumOwner = isAlbumOwner,
            canShareMedia = canShareMedia,
            canDownloadMedia = canDownloadMedia,
            dateFormat = dateFormat,
            timeZone = timeZone
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Runs before the Media check, so it is called even when the bound entry is not Media. On
        // every bind it receives the last index and the position being bound.
        if (hasPagination) runPagination(itemList.lastIndex, position)

        // An entry that is not Media leaves the holder as it was last bound.
        val media = mediaAt(position) ?: return
        when (holder) {
            is FeedPhotoViewHolder -> holder.bind(
                media,
                userId,
                isAlbumOwner,
                canShareMedia,
                canDownloadMedia,
                dateFormat = dateFormat,
                timeZone = timeZone
            )

            is FeedVideoViewHolder -> holder.bind(
                media,
                userId,
                isAlbumOwner,
                canShareMedia,
                canDownloadMedia,
                dateFormat = dateFormat,
                timeZone = timeZone
            )

            is HiddenContentViewHolder2 -> holder.bindHiddenState(media)
            is FeedUploadingPhotoViewHolder -> bindUploadingPhoto(holder, media)
            is FeedUploadingVideoViewHolder -> bindUploadingVideo(holder, media)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only the first call creates the inflater; later calls reuse it even if the parent
        // differs.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return when (viewType) {
            ViewType.UPLOADING_PHOTO.ordinal -> {
                FeedUploadingPhotoViewHolder(
                    UploadingPhotoBinding.inflate(layoutInflater, parent, false),
                    onClickAvatar = onClickAvatar,
                    onClickItem = onClickItem,
                    onClickLike = onClickLike,
                    onClickComment = onClickComment,
                    onClickLikesBlock = onClickLikesBlock,
                    onDoubleTap = onDoubleTap,
                    onClickUserActions = onClickUserActions,
                    onClickRetry = onClickRetry
                )
            }

            ViewType.UPLOADING_VIDEO.ordinal -> {
                val player = ExoPlayer.Builder(parent.context).build()
                // Loops the clip for as long as it plays in the feed.
                player.repeatMode = Player.REPEAT_MODE_ALL
                // Each video holder gets its own player, and every player is kept here so
                // releasePlayers can reach it. A holder the RecyclerView discards releases its
                // player and leaves the list.
                playersList.add(player)
                FeedUploadingVideoViewHolder(
                    viewBinding = UploadingVideoBinding.inflate(layoutInflater, parent, false),
                    onClickAvatar = onClickAvatar,
                    onClickLike = onClickLike,
                    onClickComment = onClickComment,
                    onClickLikesBlock = onClickLikesBlock,
                    onDoubleTap = onDoubleTap,
                    onClickFullScreen = onClickFullScreen,
                    onClickUserActions = onClickUserActions,
                    onClickRetry = onClickRetry,
                    onClickVideo = onClickVideo,
                    exoPlayer = player
                ).also { it.itemView.addPoolingContainerListener { if (playersList.remove(player)) player.release() } }
            }

            ViewType.HIDDEN.ordinal -> {
                // The media is looked up from the clicked position at click time rather than
                // captured here, because the holder is later bound to other items. The third
                // argument is the user's hidden flag, false when the user is missing, not the
                // media's own flag.
                HiddenContentViewHolder2(
                    HiddenBinding.inflate(layoutInflater, parent, false),
                    onItemClicked = { position ->
                        val media = mediaAt(position) ?: return@HiddenContentViewHolder2
                        onUnhideClicked(
                            media.id,
                            media.user?.id?.toString(),
                            media.user?.isHidden == true
                        )
                    }
                )
            }

            ViewType.PHOTO.ordinal -> {
                FeedPhotoViewHolder(
                    PhotoBinding.inflate(layoutInflater, parent, false),
                    onClickUserActions = onClickUserActions,
                    onClickAvatar = onClickAvatar,
                    onClickLike = onClickLike,
                    onClickComment = onClickComment,
                    onClickLikesBlock = onClickLikesBlock,
                    onDoubleTap = onDoubleTap,
                    onClickItem = onClickItem
                )
            }

            else -> {
                // Any view type not matched above, in practice VIDEO, builds a feed video holder
                // with its own looping player. It is tracked and released in the same way as the
                // uploading video player.
                val player = ExoPlayer.Builder(parent.context).build()
                player.repeatMode = Player.REPEAT_MODE_ALL
                playersList.add(player)
                FeedVideoViewHolder(
                    FeedVideoBinding.inflate(layoutInflater, parent, false),
                    onClickUserActions,
                    onClickAvatar,
                    onClickLike,
                    onClickComment,
                    onClickLikesBlock,
                    onDoubleTap,
                    onClickFullScreen,
                    onClickVideo,
                    player
                ).also { it.itemView.addPoolingContainerListener { if (playersList.remove(player)) player.release() } }
            }
        }
    }

    /**
     * Pausing on detach stops playback of off-screen videos while keeping the player ready in case
     * the view returns without a rebind.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is FeedVideoViewHolder -> holder.pausePlayback()
            is FeedUploadingVideoViewHolder -> holder.pausePlayback()
        }
        super.onViewDetachedFromWindow(holder)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        // Recycling resets the holder but does not release its player. Only releasePlayers and
        // the holder's discard do that.
        when (holder) {
            is FeedVideoViewHolder -> holder.reset()
            is FeedUploadingVideoViewHolder -> holder.resetPlayerState()
        }
        super.onViewRecycled(holder)
    }

    fun upsertUploadingItem(uploadItem: Media) {
        // Items are matched by queue item id. Media without an upload status never matches.
        val index = itemList.indexOfFirst {
            val status = (it as? Media)?.uploadStatus
            status != null && status.queueItemId == uploadItem.uploadStatus?.queueItemId
        }
        // A match replaces the item in place and notifies with a string payload, so the payload
        // overload of onBindViewHolder refreshes the upload holder without a full rebind. A miss
        // puts the new item at the top, index 0, and only after the notify calls onItemInserted.
        if (index > -1) {
            Logger.tag("QUEUE_FLOW").log("{feed.ADAPTER}: updateUploadingItem")
            itemList[index] = uploadItem
            notifyItemChanged(index, "PAYLOAD_UPLOAD_STATUS")
        } else {
            Logger.tag("QUEUE_FLOW").log("{feed.ADAPTER}: addUploadingItem")
            itemList.add(0, uploadItem)
            notifyItemInserted(0)
            onItemInserted()
        }
    }

    /**
     * Matched by queue item id, as in upsertUploadingItem; only the first match is removed.
     */
    fun removeUploadingItem(uploadItem: Media) {
        val index = itemList.indexOfFirst {
            (it as? Media)?.uploadStatus?.queueItemId == uploadItem.uploadStatus?.queueItemId
        }
        if (index != -1) {
            Logger.tag("QUEUE_FLOW").log("{feed.ADAPTER}: removeUploadingItem")
            itemList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Accepts Media only, while itemList holds any PaginationItem. The contents are copied into
     * the existing list, so the list object handed to the constructor stays the one in use.
     */
    fun replaceItems(newItemList: List<Media>) {
        itemList.clear()
        itemList.addAll(newItemList)
        notifyDataSetChanged()
    }

    /**
     * Refreshes only the footer of a holder that is already bound; other holder types are ignored.
     * Each of the three types exposes its own footer method.
     */
    fun updateHolderMedia(holder: RecyclerView.ViewHolder, media: Media) {
        when (holder) {
            is FeedPhotoViewHolder -> holder.updateFooter(media)
            is FeedVideoViewHolder -> holder.bindFooter(media)
            is FeedPhotoItemView -> holder.bindFooterMedia(media)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is read; an empty list or a first payload that is not a String
        // gives null. The base call then falls back to the two-argument onBindViewHolder, which
        // does a full bind.
        val payload = payloads.getOrNull(0) as? String
        when (payload) {
            null -> super.onBindViewHolder(holder, position, payloads)

            // Any string payload refreshes only the upload state of uploading items
            else -> {
                // If the position is out of range or holds an entry that is not Media, the base
                // call does a full bind instead.
                val media = itemList.getOrNull(position) as? Media
                    ?: return super.onBindViewHolder(holder, position, payloads)
                // Holders that are not uploading ones fall through to the base call, so a payload
                // sent to a photo or video holder results in a full bind.
                when (holder) {
                    is FeedUploadingPhotoViewHolder -> bindUploadingPhoto(holder, media)
                    is FeedUploadingVideoViewHolder -> bindUploadingVideo(holder, media)
                    else -> super.onBindViewHolder(holder, position, payloads)
                }
            }
        }
    }

    companion object
}
