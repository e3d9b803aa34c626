/*
 * Binds one video item of a media feed to its views and drives an ExoPlayer, handed in through the
 * constructor, that is attached to the video view only while this item plays. Every tap handler
 * looks up its item afresh through getBoundMedia, using the adapter list at the current position,
 * so it never uses the Media passed to bind. playUrl attaches the player and registers
 * PlaybackStateListener, which swaps the thumbnail, spinner and buttons as the player's state
 * changes. reset undoes that setup and restores the thumbnail view, while pausePlayback and
 * togglePlayback act only on the attached player.
 */
package app.album.gallery

import android.view.View
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import album.adapters.MediaFeedAdapter
import app.extensions.playVisibleAnimation
import app.ui.helpers.DoubleClickListener
import databinding.FeedVideoBinding
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.media3.common.MediaItem

internal class FeedVideoViewHolder(
    private val viewBinding: FeedVideoBinding,
    private val onClickUserActions: (Media, suspend (Boolean) -> Unit) -> Unit,
    private val onClickAvatar: (User) -> Unit,
    private val onClickLike: (Media, (Boolean) -> Unit, () -> Unit) -> Unit,
    private val onClickComment: (String) -> Unit,
    private val onClickLikesBlock: (String) -> Unit,
    private val onDoubleTap: (Media, (Boolean) -> Unit, () -> Unit) -> Unit,
    private val onClickFullScreen: (ExoPlayer, (ExoPlayer) -> Unit) -> Unit,
    private val onClickVideo: (Int) -> Unit,
    private val exoPlayer: ExoPlayer
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Set at the end of every bindThumbnail call to the URL it was given, including null or empty,
     * so it always reflects the image last requested for this holder.
     */
    var boundThumbnailUrl: String? = null
    /**
     * Created once per holder on first use, so the addListener in playUrl and the removeListener
     * in reset receive the same instance.
     */
    private val playerListener by lazy {
        PlaybackStateListener(this)
    }

    /**
     * Only touches the views of the holder it was built with. Any other playback state leaves the
     * views as they are.
     */
    class PlaybackStateListener(val holder: FeedVideoViewHolder) : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                // Idle
                1 -> {
                    // With nothing loaded or after a stop, the play button returns and full screen
                    // is hidden.
                    holder.viewBinding.playVideo.visible()
                    holder.viewBinding.fullScreen.gone()
                }
                // Buffering
                2 -> {
                    // The video view is shown from buffering on, but the thumbnail is only hidden
                    // once the ready state arrives.
                    holder.viewBinding.progress.visible()
                    holder.viewBinding.videoView.visible()
                }
                // Ready
                3 -> {
                    holder.viewBinding.videoView.visible()
                    // Invisible rather than gone, so the thumbnail keeps its place in the layout
                    // while the video shows.
                    holder.viewBinding.thumbnail.invisible()
                    holder.viewBinding.fullScreen.visible()
                    holder.viewBinding.progress.gone()
                }
            }
        }
    }

    /**
     * Listeners are set once per holder. Because the holder is reused for other positions, each
     * listener resolves its Media at click time instead of capturing one.
     */
    init {
        viewBinding.run {
            header.run {
                onClickAvatar = {
                    getBoundMedia()?.user?.run { onClickAvatar(this) }
                }
                onClickUserActions = {
                    getBoundMedia()?.run {
                        // The callback is a suspend function that may be called from any coroutine
                        // context. Switching to Main keeps the view change on the UI thread: true
                        // shows the spinner and false hides it.
                        onClickUserActions(this) {
                            withContext(Dispatchers.Main) {
                                viewBinding.indeterminate.visibleOrGone(it)
                            }
                        }
                    }
                }
            }
            footer.run {
                onClickLike = {
                    getBoundMedia()?.run {
                        // The spinner is shown before the request. Both callbacks hide it, but
                        // only the first plays the like animation, and only when it is passed
                        // true.
                        viewBinding.indeterminate.visible()
                        onClickLike(this, {
                            viewBinding.indeterminate.gone()
                            if (it) {
                                // The play button is hidden while the animation runs. Afterwards
                                // it comes back only if the player is not playing at that moment.
                                viewBinding.likeAnimation.playVisibleAnimation(
                                    onStart = {
                                        viewBinding.playVideo.gone()
                                    },
                                    onEnd = {
                                        if (exoPlayer?.isPlaying == false) {
                                            viewBinding.playVideo.visible()
                                        }
                                    }
                                )
                            }
                        }, {
                            viewBinding.indeterminate.gone()
                        })
                    }
                }
                onClickComment = {
                    getBoundMedia()?.run {
                        onClickComment(id)
                    }
                }
                onClickLikesBlock = {
                    getBoundMedia()?.run {
                        onClickLikesBlock(id)
                    }
                }
            }
            // Single and double taps on the whole item are split here. Both return early when the
            // item's user is missing or not valid, the same condition under which bind shows the
            // dark overlay.
            container.setOnClickListener(object : DoubleClickListener() {

                override fun onDoubleClick(v: View) {
                    getBoundMedia()?.run {
                        if (user == null || !user!!.isValid()) return
                        // The spinner is shown only for an item not yet liked. Unlike the footer
                        // like button, the success callback plays the animation without checking
                        // any flag.
                        if (!liked) {
                            viewBinding.indeterminate.visible()
                        }
                        onDoubleTap(this, {
                            viewBinding.indeterminate.gone()
                            viewBinding.likeAnimation.playVisibleAnimation(
                                onStart = {
                                    viewBinding.playVideo.gone()
                                },
                                onEnd = {
                                    if (exoPlayer?.isPlaying == false) {
                                        viewBinding.playVideo.visible()
                                    }
                                }
                            )
                        }, {
                            viewBinding.indeterminate.gone()
                        })
                    }
                }

                override fun onSingleClick(v: View) {
                    getBoundMedia()?.run {
                        if (user == null || !user!!.isValid()) return
                        // Items without a video URL ignore the tap. If the player is already on
                        // this view, the tap toggles play and pause; otherwise the URL is loaded
                        // for the first time. The layout position is reported in both cases.
                        if (!this.videoUrl.isNullOrEmpty()) {
                            exoPlayer?.run {
                                if (viewBinding.videoView.player != null) {
                                    togglePlayback(this)
                                } else {
                                    playUrl(this, videoUrl!!)
                                }
                                onClickVideo(layoutPosition)
                            }
                        }
                    }
                }
            })
            // The player is detached from this view before it is handed over, so it is not shown
            // in two views at once. The callback reattaches the returned player and sets the
            // buttons from whether it is still playing. A null result leaves the view without a
            // player.
            viewBinding.fullScreen.setSafeOnClickListener {
                exoPlayer?.run {
                    viewBinding.videoView.player = null
                    onClickFullScreen(this) {
                        if (it != null) {
                            viewBinding.playVideo.visibleOrGone(!it.isPlaying)
                            viewBinding.fullScreen.visibleOrGone(it.isPlaying)
                            viewBinding.videoView.player = it
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the holder is not in a MediaFeedAdapter, when the position is -1 or past
     * the list end, or when the item there is not a Media.
     */
    private fun getBoundMedia(): Media? {
        return (bindingAdapter as? MediaFeedAdapter)?.itemList?.getOrNull(bindingAdapterPosition) as? Media
    }

    /**
     * Sharing and downloading are turned on for the album owner whatever the flags say. The
     * spinner and like animation left by a previous item are cleared, but the player state is not
     * touched here.
     */
    fun bind(
        media: Media,
        userId: String,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
        dateFormat: String?,
        timeZone: String
    ) {
        viewBinding.indeterminate.gone()
        viewBinding.likeAnimation.gone()
        viewBinding.header.bindMedia(
            media = media,
            userId = userId,
            isAlbumOwner = isAlbumOwner,
            canShareMedia = isAlbumOwner || canShareMedia,
            canDownloadMedia = isAlbumOwner || canDownloadMedia,
            dateFormat = dateFormat,
            timeZone = timeZone
        )
        viewBinding.footer.updateForMedia(media)
        updateOverlay(media.user?.isValid() == true)
        bindThumbnail(media.bigUrl)
    }

    /**
     * Rebinds only the footer, leaving the header, thumbnail and player as they are.
     */
    fun bindFooter(media: Media) {
        viewBinding.footer.bindMedia(media)
    }

    /**
     * Does nothing when no player is attached to this view or it is not playing.
     */
    fun pausePlayback() {
        viewBinding.videoView.player?.run {
            if (isPlaying) {
                pause()
                viewBinding.playVideo.visible()
                viewBinding.fullScreen.gone()
            }
        }
    }

    /**
     * A playing player is paused through pausePlayback, which also restores the play button; any
     * other state resumes playback.
     */
    private fun togglePlayback(exoPlayer: ExoPlayer) {
        when {
            exoPlayer.isPlaying -> pausePlayback()
            else -> showPausedState(exoPlayer)
        }
    }

    /**
     * Resumes the attached player and hides the play button. When the player is not ready,
     * invisible keeps the full-screen button's space until the listener shows it on state 3.
     */
    private fun showPausedState(exoPlayer: ExoPlayer) {
        exoPlayer.play()
        viewBinding.playVideo.gone()
        // Full screen button only when the player is ready
        viewBinding.fullScreen.visibleOrInvisible(exoPlayer.playbackState == 3)
    }

    /**
     * True shows the thumbnail and hides the dark view; false does the reverse. bind passes false
     * when the item's user is missing or invalid.
     */
    fun updateOverlay(value: Boolean) {
        viewBinding.darkView.visibleOrGone(!value)
        viewBinding.thumbnail.visibleOrGone(value)
    }

    /**
     * The spinner shows only while an image loads, and both success and failure hide it. Without a
     * URL, the image is cleared so a reused holder does not keep the previous item's picture.
     */
    private fun bindThumbnail(url: String?) {
        viewBinding.progress.visibleOrGone(!url.isNullOrEmpty())
        if (url.isNullOrEmpty()) {
            viewBinding.thumbnail.setImageDrawable(null)
        } else {
            viewBinding.thumbnail.loadUrl(
                url = url,
                onResourceReady = {
                    viewBinding.progress.gone()
                },
                onLoadFailed = {
                    viewBinding.progress.gone()
                })
        }
        boundThumbnailUrl = url
    }

    /**
     * The spinner stays until the listener reaches the ready state. Play-when-ready makes playback
     * start by itself once the media has loaded.
     */
    private fun playUrl(exoPlayer: ExoPlayer, videoUrl: String) {
        viewBinding.videoView.player = exoPlayer
        viewBinding.playVideo.gone()
        viewBinding.progress.visible()
        exoPlayer.run {
            setPlayWhenReady(true)
            prepare()
            setMediaItem(MediaItem.fromUri(videoUrl))
            // Added on each play; reset removes this same lazy instance.
            addListener(playerListener)
        }
    }

    /**
     * Acts only when a player is attached to this view, so a holder that never played is left
     * untouched. It stops playback, drops the listener and the first media item, restores the
     * thumbnail and play button, and detaches the player.
     */
    fun reset() {
        viewBinding.videoView.player?.run {
            stop()
            removeListener(playerListener)
            removeMediaItem(0)
            viewBinding.run {
                thumbnail.visible()
                videoView.invisible()
                playVideo.visible()
                fullScreen.gone()
                progress.invisible()
                videoView.player = null
            }
        }
    }
}
