/*
 * Shows one feed entry for a video that may still be uploading, driving its upload status, header,
 * footer, retry block and inline playback from a single shared ExoPlayer. The adapter calls bind
 * with a Media item, which sets the visible state and records whether the upload has completed;
 * click handlers look the item up again from the adapter at the moment of the tap. Playback starts
 * on a single tap, and after that the player listener toggles the thumbnail, spinner, play and
 * full-screen buttons. resetPlayerState and pausePlayback let the caller detach or pause the
 * player when the row should stop playing.
 */
package app.album.gallery

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DoubleClickListener
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.MediaUploadStatus
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.features.feature.album.presentation.views.FeedFooterView
import com.lorlera.android.features.feature.album.presentation.views.FeedHeaderView
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import album.adapters.MediaFeedAdapter
import databinding.UploadingVideoBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.media3.common.MediaItem
import net.wellavik.android.wedshoots.R
import timber.log.Timber

internal class FeedUploadingVideoViewHolder(
    private val viewBinding: UploadingVideoBinding,
    private val onClickAvatar: (User) -> Unit,
    private val onClickLike: (Media, (isLiked: Boolean) -> Unit, () -> Unit) -> Unit,
    private val onClickComment: (mediaId: String) -> Unit,
    private val onClickLikesBlock: (mediaId: String) -> Unit,
    private val onDoubleTap: (Media, (isLiked: Boolean) -> Unit, () -> Unit) -> Unit,
    private val onClickFullScreen: (ExoPlayer, (ExoPlayer) -> Unit) -> Unit,
    private val onClickUserActions: (Media, suspend (Boolean) -> Unit) -> Unit,
    private val onClickRetry: (Long) -> Unit,
    private val onClickVideo: (Int) -> Unit,
    private val exoPlayer: ExoPlayer,
) : RecyclerView.ViewHolder(viewBinding.root), FeedPhotoItemView {

    override val heartIcon: ImageView by lazy { viewBinding.bigHeart.root }
    override val errorContainer: LinearLayout by lazy { viewBinding.retry.root }
    override val footerView: FeedFooterView by lazy { viewBinding.footer }
    override val placeholderView: View by lazy { viewBinding.placeholder.root }
    override val headerView: FeedHeaderView by lazy { viewBinding.header }
    override val optionalView: View by lazy { viewBinding.overlay }
    override val photoView: ImageView by lazy { viewBinding.image }
    override val progressIndicator: CircularProgressIndicator by lazy { viewBinding.indeterminate.root }
    override val statusTextView: TextView by lazy { viewBinding.statusText }
    /**
     * Saved by bind and read later by player callbacks and resetPlayerState, so the play button is
     * only offered once the upload has completed.
     */
    private var isUploadCompleted: Boolean = false
    override val onErrorAction: (() -> Unit)? by lazy { ::showPlayButton }
    override val onLikeStart: (() -> Unit)? by lazy { ::hidePlayButton }
    /**
     * Lazy so the same listener instance is used by startPlayback's addListener and by
     * resetPlayerState's removeListener.
     */
    private val playerListener by lazy { createPlayerListener() }

    init {
        headerView.onClickAvatar = { onAvatarClick() }
        headerView.onClickUserActions = { onUserActionsClick(viewBinding) }
        footerView.onClickLike = { onLikeClick() }
        footerView.onClickComment = { onCommentClick() }
        footerView.onClickLikesBlock = { onLikesBlockClick() }
        viewBinding.retry.root.setSafeOnClickListener { onRetryClick(it) }
        // Single tap toggles play/pause; double tap likes
        viewBinding.videoContainer.setOnClickListener(object : DoubleClickListener() {
            // Likes are ignored until the upload has completed without error, so a still-uploading
            // video cannot be liked by double tap.
            override fun onDoubleClick(view: View) {
                val media = getMediaOf() ?: return
                if (media.uploadStatus?.isCompleted != true || media.uploadStatus?.isError == true)
                    return
                performLike(media, onDoubleTap)
            }

            override fun onSingleClick(view: View) {
                val media = getMediaOf() ?: return
                // Single tap controls play/pause for the uploaded video
                if (media.uploadStatus?.isCompleted != true || media.uploadStatus?.isError == true)
                    return
                // A null or empty URL does nothing and does not report the tap through
                // onClickVideo.
                val url = media.videoUrl
                if (url != null && url.isNotEmpty()) {
                    // If already attached, toggle
                    if (viewBinding.videoView.player != null) {
                        exoPlayer.togglePlayback()
                    } else {
                        exoPlayer.startPlayback(url)
                    }
                    onClickVideo(layoutPosition)
                }
            }
        })
        // The full-screen button is shown only while the player is playing, either through bind,
        // onPlayerReady or the STATE_READY callback.
        viewBinding.fullScreen.setSafeOnClickListener { onFullScreenSetup(viewBinding) }
    }

    fun bind(
        media: Media,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
        dateFormat: String?,
        timeZone: String,
    ) {
        Timber.tag("QUEUE_FLOW").d(
            "{feed.VIDEO_VIEW_HOLDER}: bind -> status: ${media.uploadStatus?.state}",
        )
        val status = media.uploadStatus
        // A null status counts as neither completed nor errored, so the play button stays hidden
        // and no error block is shown.
        val uploadCompleted: Boolean = status?.isCompleted == true
        val uploadError: Boolean = status?.isError == true
        isUploadCompleted = uploadCompleted
        val isPreviewMode = isAlbumOwner || canShareMedia

        loadPhoto(media.smallUrl)
        bindStatus(media.uploadStatus)
        bindHeader(
            media,
            uploadCompleted,
            isAlbumOwner,
            isPreviewMode,
            canDownloadMedia,
            dateFormat,
            timeZone,
        )
        bindFooter(uploadCompleted, media)
        showError(uploadError)
        viewBinding.playVideo.visibleOrGone(uploadCompleted)
        // A recycled holder may still have the player attached, so the full-screen button reflects
        // whether that player is currently playing.
        viewBinding.fullScreen.visibleOrGone(viewBinding.videoView.player?.isPlaying == true)
        viewBinding.progressBar.gone()
        viewBinding.bigHeart.root.gone()
    }

    fun resetPlayerState() {
        photoView.visible()
        // The listener is removed first so the stop below does not reach this holder's listener;
        // the player is then rewound, stopped, emptied of its first item and unbound from the
        // view.
        viewBinding.videoView.player?.run {
            removeListener(playerListener)
            seekTo(0L)
            stop()
            removeMediaItem(0)
            viewBinding.videoView.player = null
        }
        viewBinding.videoView.invisible()
        // Back to the idle look: thumbnail visible, video view hidden, and the play button only
        // for a completed upload.
        viewBinding.playVideo.visibleOrGone(isUploadCompleted)
        viewBinding.fullScreen.gone()
        viewBinding.progressBar.gone()
    }

    private fun onAvatarClick() {
        val media = getMediaOf() ?: return
        media.user?.let(onClickAvatar)
    }

    private fun onUserActionsClick(binding: UploadingVideoBinding) {
        val media = getMediaOf() ?: return
        // The loading callback is suspending and moves to the main dispatcher itself, so the
        // caller may invoke it from any coroutine context.
        onClickUserActions(media) { isLoading ->
            withContext(Dispatchers.Main) {
                binding.indeterminate.root.visibleOrGone(isLoading)
            }
        }
    }

    private fun onLikeClick() {
        val media = getMediaOf() ?: return
        // Likes, comments and the likes list are allowed for a completed upload, or for any item
        // that is not fake whatever its upload state.
        if (media.uploadStatus?.isCompleted == true || !media.isFake())
            performLike(media, onClickLike)
    }

    /**
     * Every tap on the full-screen button, the first included, runs onFullScreenClick.
     */
    private fun onFullScreenSetup(binding: UploadingVideoBinding) {
        onFullScreenClick(binding)
    }

    private fun onFullScreenClick(binding: UploadingVideoBinding) {
        // The shared player is detached from the inline view before being handed over, and the
        // full-screen caller hands a player back through onPlayerReady to reattach it here.
        binding.videoView.player = null
        onClickFullScreen(exoPlayer) { onPlayerReady(binding, it) }
    }

    /**
     * A null player from the full-screen caller leaves the views untouched. Otherwise the play
     * button shows only when paused with a completed upload, and full screen only while playing.
     */
    private fun onPlayerReady(binding: UploadingVideoBinding, player: ExoPlayer?) {
        if (player == null) return
        binding.playVideo.visibleOrGone(!player.isPlaying && isUploadCompleted)
        binding.fullScreen.visibleOrGone(player.isPlaying)
        binding.videoView.player = player
    }

    private fun onCommentClick() {
        val media = getMediaOf() ?: return
        if (media.uploadStatus?.isCompleted == true || !media.isFake())
            onClickComment(media.id)
    }

    private fun onLikesBlockClick() {
        val media = getMediaOf() ?: return
        if (media.uploadStatus?.isCompleted == true || !media.isFake())
            onClickLikesBlock(media.id)
    }

    private fun onRetryClick(it: View) {
        val status = getMediaOf()?.uploadStatus ?: return
        // Retry works only in the error state and only when the status carries a queue item id.
        if (status.isError) status.queueItemId?.let(onClickRetry)
    }

    /**
     * Returns null when the adapter is not a MediaFeedAdapter, the position is NO_POSITION or out
     * of range, or the item at that position is not a Media.
     */
    private fun getMediaOf() = (bindingAdapter as? MediaFeedAdapter)?.itemList
        ?.getOrNull(bindingAdapterPosition) as? Media

    private fun resetUploadState() {
        hideUploadStatus()
        viewBinding.playVideo.gone()
        viewBinding.progressBar.gone()
    }

    private fun bindStatus(status: MediaUploadStatus?) {
        // A null status hides every upload indicator together with the play button and spinner.
        status?.let { updateUploadProgress(it) } ?: resetUploadState()
    }

    private fun updateUploadProgress(status: MediaUploadStatus) {
        // Example: IN_PROGRESS at 40 hides the placeholder, shows the overlay, a determinate
        // indicator at 40 and the text "40%". POSTING shows the placeholder and the posting text
        // but no indicator.
        placeholderView.visibleOrGone(status.isIndeterminate || status.isPosting || status.isError)
        optionalView.visibleOrGone(status.isInProgress)
        progressIndicator.visibleOrGone(status.isIndeterminate || status.isInProgress)
        progressIndicator.isIndeterminate = status.isIndeterminate || status.isCompleted
        statusTextView.visibleOrGone(status.isInProgress || status.isPosting)
        when (status.state) {
            MediaUploadStatus.State.IN_PROGRESS -> {
                // Progress 0 is set without animation, while any other value animates from the
                // previous one.
                progressIndicator.setProgressCompat(status.progress, status.progress != 0)
                statusTextView.text = "${status.progress}%"
            }

            MediaUploadStatus.State.POSTING -> statusTextView.text = itemView.resources.getString(R.string.posting)
            else -> statusTextView.gone()
        }
    }

    fun pausePlayback() {
        // Does nothing when no player is attached to this view or the attached player is already
        // paused.
        val player = viewBinding.videoView.player ?: return
        if (player.isPlaying) {
            player.pause()
            viewBinding.playVideo.visibleOrGone(isUploadCompleted)
            viewBinding.fullScreen.gone()
        }
    }

    private fun ExoPlayer.resetPlayer() {
        play()
        viewBinding.playVideo.gone()
        // Full screen appears at once only if the player is already ready; otherwise the
        // STATE_READY callback shows it.
        viewBinding.fullScreen.visibleOrGone(playbackState == Player.STATE_READY)
    }

    private fun ExoPlayer.togglePlayback() {
        // Pausing goes through pausePlayback, which acts on the player attached to the view rather
        // than on the receiver.
        if (isPlaying) pausePlayback() else resetPlayer()
    }

    private fun ExoPlayer.startPlayback(url: String) {
        // The view takes the player before loading starts, so onSingleClick later sees it attached
        // and toggles it instead of restarting.
        viewBinding.videoView.player = this
        viewBinding.progressBar.visible()
        viewBinding.playVideo.gone()
        setPlayWhenReady(true)
        prepare()
        setMediaItem(MediaItem.fromUri(url))
        addListener(playerListener)
    }

    private fun showPlayButton() {
        // Used as onErrorAction, and restores the play button only when nothing is playing and the
        // upload has completed.
        if (!exoPlayer.isPlaying)
            viewBinding.playVideo.visibleOrGone(isUploadCompleted)
    }

    /**
     * Used as onLikeStart, so the play button is hidden while a like is being shown.
     */
    private fun hidePlayButton() {
        viewBinding.playVideo.gone()
    }

    private fun createPlayerListener(): Player.Listener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            with(viewBinding) {
                when (playbackState) {
                    Player.STATE_BUFFERING -> {
                        progressBar.visible()
                        videoView.visible()
                        playVideo.gone()
                    }

                    Player.STATE_READY -> {
                        videoView.visible()
                        // The thumbnail is made invisible only once frames are ready, which avoids
                        // an empty frame while buffering.
                        image.invisible()
                        fullScreen.visible()
                        progressBar.gone()
                        playVideo.gone()
                    }

                    // Idle brings back the play button for completed uploads, while states not
                    // listed here, such as ended, leave the views as they are.
                    Player.STATE_IDLE -> {
                        progressBar.gone()
                        playVideo.visibleOrGone(isUploadCompleted)
                        fullScreen.gone()
                    }
                }
            }
        }
    }
}
