/*
 * Plays a video item in a media list, using a thumbnail and an ExoPlayer passed in from outside.
 * The first play attaches the player to this holder's view, and later plays toggle between pause
 * and resume. PlayerListener reacts to playback states by swapping the thumbnail, loader and
 * full-screen button. The full-screen action detaches the player and hands it to a callback, which
 * may return a player to reattach. reset stops and detaches the player and restores the thumbnail,
 * so whoever recycles the holder needs to call it before the holder shows another item.
 */
package app.album.gallery

import album.adapters.MediaAdapter
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.DoubleClickListener
import com.lorlera.android.core.domain.album.domain.entities.Media
import net.wellavik.libraries.android.extensions.gone
import net.wellavik.libraries.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import databinding.VideoItemBinding

class VideoViewHolder(
    val viewBinding: VideoItemBinding,
    private val hasAutoPlay: Boolean,
    val onDoubleClicked: (Int) -> Unit,
    val onFullScreenClicked: (ExoPlayer, (ExoPlayer?) -> Unit) -> Unit,
    val exoPlayer: ExoPlayer
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * A single lazily created instance, so addListener in preparePlayer and removeListener in
     * reset act on the same object.
     */
    val playerListener by lazy {
        PlayerListener()
    }
    val fullScreenMargin by lazy {
        (FULL_SCREEN_MARGIN).toPx()
    }
    val smallMargin by lazy {
        (SMALL_MARGIN).toPx()
    }
    /**
     * Holds the last thumbnail URL loaded. reset sets it back to "".
     */
    var currentUrl: String = ""
    private var controlsVisible = false
    /**
     * Holds the last value given to applyBottomOffset, where -1 selects the full-screen margins.
     */
    var bottomOffset = 0

    init {
        // A single tap plays or toggles the video of the media at this position. A double tap only
        // reports the position.
        viewBinding.clickArea.setOnClickListener(object : DoubleClickListener() {
            override fun onSingleClick(v: View) {
                findMedia()?.videoUrl?.let { play(exoPlayer, it) }
            }

            override fun onDoubleClick(v: View) = onDoubleClicked(bindingAdapterPosition)
        })

        viewBinding.playVideo.setSafeOnClickListener {
            findMedia()?.videoUrl?.let { play(exoPlayer, it) }
        }

        // The player is detached from this view before it is handed over. The returned player is
        // reattached only if it is non-null, and the play and full-screen buttons follow whether
        // it is playing.
        viewBinding.fullScreen.setSafeOnClickListener {
            viewBinding.videoView.player = null
            onFullScreenClicked(exoPlayer) {
                it?.let {
                    viewBinding.playVideo.visibleOrGone(!it.isPlaying)
                    viewBinding.fullScreen.visibleOrGone(it.isPlaying)
                    viewBinding.videoView.player = it
                }
            }
        }
    }

    private fun findMedia(): Media? {
        // Returns null when the adapter is not a MediaAdapter or when the position is out of
        // range; for example, NO_POSITION (-1) gives null through getOrNull.
        return (bindingAdapter as? MediaAdapter)?.mediaList?.getOrNull(bindingAdapterPosition)
    }

    private fun showPlaying(exoPlayer: ExoPlayer) {
        exoPlayer.play()
        viewBinding.playVideo.gone()
        // Before STATE_READY the button stays invisible but keeps its layout space. PlayerListener
        // shows it once the player is ready.
        viewBinding.fullScreen.visibleOrInvisible(exoPlayer.playbackState == Player.STATE_READY)
    }

    private fun togglePlayback(exoPlayer: ExoPlayer) {
        if (exoPlayer.isPlaying) {
            pausePlayback()
        } else {
            showPlaying(exoPlayer)
        }
    }

    private fun loadThumbnail(value: String) {
        with(viewBinding.source) {
            loadUrl(
                url = value,
                centerCrop = true
            )
        }

        currentUrl = value
    }

    /**
     * With playWhenReady set, playback begins as soon as the player is ready. The loader shown
     * here is hidden by the STATE_READY handler.
     */
    private fun preparePlayer(exoPlayer: ExoPlayer, url: String) {
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
        exoPlayer.setMediaItem(MediaItem.fromUri(url))
        exoPlayer.addListener(playerListener)
        viewBinding.loader.visible()
        viewBinding.videoView.player = exoPlayer
        viewBinding.playVideo.gone()
    }

    fun bind(media: Media) {
        // Media without a user is skipped entirely, so not even the thumbnail is loaded.
        media.user ?: return
        loadThumbnail(media.bigUrl)
        // Playback starts on bind only when autoplay is enabled and the media has a video URL.
        media.videoUrl?.takeIf { hasAutoPlay }?.let { play(exoPlayer, it) }
    }

    // Toggles playback when a player is already attached, otherwise prepares a new one.
    fun play(exoPlayer: ExoPlayer, url: String?) {
        // A null or empty URL does nothing, even when a player is attached, so it cannot pause
        // playback either.
        if (url.isNullOrEmpty()) return

        // A player attached to the view marks that preparation has already happened. Because reset
        // clears it, the next play prepares again.
        if (viewBinding.videoView.player != null) {
            togglePlayback(exoPlayer)
        } else {
            preparePlayer(exoPlayer, url)
        }
    }

    fun pausePlayback() {
        // This checks the player attached to the view, not any player passed to play.
        if (viewBinding.videoView.player?.isPlaying == true) {
            viewBinding.videoView.player?.pause()
            viewBinding.playVideo.visible()
            viewBinding.fullScreen.gone()
        }
    }

    /**
     * An offset of -1 sets the full-screen margins on the right and bottom. Any other value sets
     * smallMargin on the right and smallMargin + value pixels on the bottom, so 50 gives a bottom
     * margin of smallMargin + 50 px.
     */
    fun applyBottomOffset(value: Int) {
        val layoutParams = viewBinding.fullScreen.layoutParams as? ConstraintLayout.LayoutParams
        when {
            // With no ConstraintLayout params the margins are left unchanged, but the layout
            // request and the stored offset still happen.
            layoutParams == null -> Unit
            value == -1 -> {
                layoutParams.leftMargin = viewBinding.root.left
                layoutParams.setMargins(0, 0, fullScreenMargin, fullScreenMargin)
            }
            else -> layoutParams.setMargins(0, 0, smallMargin, smallMargin + value)
        }

        viewBinding.fullScreen.requestLayout()
        bottomOffset = value
    }

    fun setControlsVisible(value: Boolean) {
        // The play button shows only when controls are requested and nothing is playing. Otherwise
        // it becomes invisible and still keeps its layout space.
        val shouldBeVisible = value && viewBinding.videoView.player?.isPlaying != true
        viewBinding.playVideo.visibleOrInvisible(shouldBeVisible)
        controlsVisible = value
    }

    fun reset() {
        // The thumbnail is cleared even when no player is attached. The remaining view state is
        // restored only if a player is attached.
        loadThumbnail("")

        viewBinding.videoView.player?.run {
            stop()
            // Removing the listener stops this holder from reacting to a player it no longer
            // shows, and seeking to 0 makes the next play start from the beginning.
            removeListener(playerListener)
            seekTo(0)
            viewBinding.source.visible()
            viewBinding.videoView.invisible()
            viewBinding.playVideo.visible()
            viewBinding.fullScreen.gone()
            viewBinding.loader.invisible()
            viewBinding.videoView.player = null
        }
    }

    inner class PlayerListener : Player.Listener {
        /**
         * IDLE brings back the play button, BUFFERING shows the loader and the video surface, and
         * READY hides the loader and thumbnail and reveals the full-screen button.
         */
        override fun onPlaybackStateChanged(playbackState: Int) {
            when (playbackState) {
                Player.STATE_IDLE -> {
                    viewBinding.playVideo.visible()
                    viewBinding.fullScreen.gone()
                }
                Player.STATE_BUFFERING -> {
                    viewBinding.loader.visible()
                    viewBinding.videoView.visible()
                }
                Player.STATE_READY -> {
                    viewBinding.videoView.visible()
                    viewBinding.loader.gone()
                    viewBinding.source.gone()
                    viewBinding.fullScreen.visible()
                }
                Player.STATE_ENDED -> Unit
            }
        }
    }

    companion object {
        private const val FULL_SCREEN_MARGIN = 16
        private const val SMALL_MARGIN = 10
    }
}
