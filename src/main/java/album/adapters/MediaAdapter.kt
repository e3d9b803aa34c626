/*
 * Shows a media gallery in a RecyclerView with three row kinds: a hidden placeholder, a zoomable
 * photo and a looping video. Each video holder gets its own ExoPlayer when it is created. The
 * player is stored in playersList, and releasePlayers releases and forgets every stored player.
 * Holders report clicks by position. The adapter maps a position to its Media through getMediaAt,
 * which returns null out of range, so a click arriving after the item is gone is dropped. The
 * helpers for visibility, pausing and footer height act only on the holder type they concern and
 * ignore the others.
 */
package album.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.album.gallery.HiddenMediaViewHolder
import app.album.gallery.VideoViewHolder
import app.album.gallery.ZoomableMediaViewHolder
import databinding.HiddenItemBinding
import databinding.PhotoItemBinding
import databinding.VideoItemBinding
import com.lorlera.android.core.domain.album.domain.entities.Media

/**
 * mediaList is public and mutable; changes made to it directly get no notify call from this class.
 */
class MediaAdapter(
    val mediaList: MutableList<Media> = mutableListOf(),
    private val playersList: MutableList<ExoPlayer> = mutableListOf(),
    private val hasAutoPlay: Boolean,
    private val onDoubleClicked: (mediaId: String, isZoomed: Boolean) -> Unit,
    private val onFullScreenClicked: (
        player: ExoPlayer,
        onFullScreenClosed: (player: ExoPlayer?) -> Unit
    ) -> Unit,
    private val isDoingZoom: (isZoomed: Boolean, initialScale: Float) -> Unit,
    private val onUnhideClicked: (mediaId: String, authorId: String?, shouldCancelRequest: Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Created from the first parent's context and reused for every later holder.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemViewType(position: Int): Int {
        val media = mediaList[position]
        // Hiding takes priority over the photo/video split, and either the media's flag or its
        // author's flag hides it. A null user does not hide.
        val isHidden = media.isHidden || media.user?.isHidden == true
        return if (isHidden) {
            MediaViewType.HIDDEN.ordinal
        } else if (media.isPhotoType()) {
            MediaViewType.PHOTO.ordinal
        } else {
            MediaViewType.VIDEO.ordinal
        }
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return if (viewType == MediaViewType.HIDDEN.ordinal) {
            val binding = HiddenItemBinding.inflate(layoutInflater, parent, false)
            HiddenMediaViewHolder(
                viewBinding = binding,
                onItemClicked = ::unhideAt
            )
        } else if (viewType == MediaViewType.PHOTO.ordinal) {
            val binding = PhotoItemBinding.inflate(layoutInflater, parent, false)
            ZoomableMediaViewHolder(
                viewBinding = binding,
                onDoubleClicked = ::doubleClickAt,
                isDoingZoom = isDoingZoom
            )
        } else {
            val binding = VideoItemBinding.inflate(layoutInflater, parent, false)
            // A player is made for each created video holder, not for each video item, because
            // recycled holders keep their player. REPEAT_MODE_ALL loops playback.
            val player = ExoPlayer.Builder(parent.context).build().apply {
                repeatMode = Player.REPEAT_MODE_ALL
            }
            // Stored so that releasePlayers can free it later.
            playersList.add(player)
            VideoViewHolder(
                viewBinding = binding,
                hasAutoPlay = hasAutoPlay,
                onFullScreenClicked = ::fullScreenClickAt,
                onDoubleClicked = ::resetDoubleClickAt,
                exoPlayer = player
            )
        }
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is VideoViewHolder) {
            // reset is called before the superclass handling whenever a video holder is recycled.
            holder.reset()
        }
        super.onViewRecycled(holder)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = mediaList[position]
        if (holder is HiddenMediaViewHolder) {
            holder.bind(media = media)
        } else if (holder is ZoomableMediaViewHolder) {
            holder.bind(media = media)
        } else if (holder is VideoViewHolder) {
            holder.bind(media = media)
        }
    }

    fun setHolderVisible(holder: RecyclerView.ViewHolder, visible: Boolean) {
        if (holder is VideoViewHolder) {
            holder.setControlsVisible(visible)
        }
    }

    fun pauseHolder(holder: RecyclerView.ViewHolder) {
        if (holder is ZoomableMediaViewHolder) {
            // Only photo zoom is reset here; video holders are left untouched.
            holder.resetZoom()
        }
    }

    fun releasePlayers() {
        playersList.forEach { it.release() }
        // Clearing after release means a second call finds nothing to release again.
        playersList.clear()
    }

    fun updateFooterHeight(holder: RecyclerView.ViewHolder, footerHeight: Int) {
        if (holder is VideoViewHolder) {
            holder.applyBottomOffset(footerHeight)
        }
    }

    fun indexOfId(id: String?): Int {
        // Returns -1 when no media matches, including for a null id.
        return mediaList.indexOfFirst { media -> media.id == id }
    }

    fun removeById(photoId: String) {
        val index = mediaList.indexOfFirst { media -> media.id == photoId }
        // An unknown id is ignored without a notify call.
        if (index < 0) return
        mediaList.removeAt(index)
        notifyItemRemoved(index)
    }

    fun getMediaAt(position: Int): Media? {
        return mediaList.getOrNull(position)
    }

    /**
     * The JvmName avoids a JVM signature clash with the getter generated for the mediaList
     * property. The method returns that same list, typed as read-only.
     */
    @JvmName("getMediaListView")
    fun getMediaList(): List<Media> = mediaList

    fun getNeighbourMedia(photoId: String): Media? {
        val index = mediaList.indexOfFirst { it.id == photoId }
        // Prefers the previous item, else the next one. At index 3 it returns item 2; at index 0
        // it returns item 1; in a single-item list it returns null. When the id is absent, index
        // is -1, so getOrNull(-2) is null and item 0 is returned.
        return mediaList.getOrNull(index - 1) ?: mediaList.getOrNull(index + 1)
    }

    fun replaceItems(newItemList: List<Media>) {
        mediaList.clear()
        mediaList.addAll(newItemList)
        notifyDataSetChanged()
    }

    private fun doubleClickAt(position: Int, isZoomed: Boolean) {
        val media = getMediaAt(position) ?: return
        onDoubleClicked(media.id, isZoomed)
    }

    private fun resetDoubleClickAt(position: Int) {
        val media = getMediaAt(position) ?: return
        // A double click on a video always reports isZoomed false.
        onDoubleClicked(media.id, false)
    }

    private fun fullScreenClickAt(
        player: ExoPlayer,
        onFullScreenClosed: (player: ExoPlayer?) -> Unit
    ) {
        onFullScreenClicked(player, onFullScreenClosed)
    }

    private fun unhideAt(position: Int) {
        val media = getMediaAt(position) ?: return
        // The author id is passed as a string or null. shouldCancelRequest is true only when the
        // author, not just the media, is hidden.
        onUnhideClicked(media.id, media.user?.id?.toString(), media.user?.isHidden == true)
    }

    /**
     * Ordinals serve as RecyclerView view type ids and are compared in onCreateViewHolder.
     */
    enum class MediaViewType {
        PHOTO,
        VIDEO,
        HIDDEN
    }
}
