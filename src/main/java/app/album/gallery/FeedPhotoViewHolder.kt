/*
 * Binds one media entry of a feed list to a photo card and routes taps on its header, footer and
 * image to the callbacks given at construction. Each listener set in init looks up the media
 * through findMedia at tap time, so it acts on the item the holder is bound to then, not on one
 * captured earlier. Like and double-tap actions show the indeterminate indicator before calling
 * out. The caller then clears it through the result lambda or the trailing hide-loading lambda.
 * bind resets both indicators, fills header and footer, and loads the large image only when the
 * media's user is valid.
 */
package app.album.gallery

import album.adapters.MediaFeedAdapter
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.extensions.playVisibleAnimation
import app.ui.helpers.DoubleClickListener
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import databinding.PhotoBinding

class FeedPhotoViewHolder(
    private val binding: PhotoBinding,
    private val onClickUserActions: (Media, suspend (Boolean) -> Unit) -> Unit,
    private val onClickAvatar: (User) -> Unit,
    private val onClickLike: (Media, (Boolean) -> Unit, () -> Unit) -> Unit,
    private val onClickComment: (String) -> Unit,
    private val onClickLikesBlock: (String) -> Unit,
    private val onDoubleTap: (Media, (Boolean) -> Unit, () -> Unit) -> Unit,
    private val onClickItem: (String) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Last URL passed to loadThumbnail, null or empty ones included.
     */
    private var loadedUrl: String? = null

    /**
     * Returns null when the holder's adapter is not a MediaFeedAdapter, its list is null, the item
     * is not a Media, or the position is out of range; a detached holder's position is NO_POSITION
     * (-1), and getOrNull turns that into null.
     */
    private val findMedia: Media?
        get() {
            val feedAdapter = bindingAdapter as? MediaFeedAdapter
            val itemList = feedAdapter?.itemList
            return when {
                feedAdapter != null && itemList != null -> {
                    itemList.getOrNull(bindingAdapterPosition)
                }
                else -> null
            } as? Media
        }

    init {
        binding.header.onClickAvatar = { findMedia?.user?.let { onClickAvatar(it) } }
        binding.header.onClickUserActions = {
            findMedia?.let {
                // The callback is suspend and switches to Main itself, so the caller may run it on
                // any dispatcher; true shows the indicator and false hides it.
                onClickUserActions(it) { liked ->
                    // The loading indicator is updated on the main thread
                    withContext(Dispatchers.Main) { binding.indeterminate.visibleOrGone(liked) }
                }
            }
        }
        binding.footer.onClickLike = {
            findMedia?.let {
                binding.indeterminate.visible()
                // onLikeResult hides the indicator and plays the like animation only when the
                // result is true; the trailing lambda only hides the indicator.
                onClickLike(it, ::onLikeResult) { hideLoading() }
            }
        }
        binding.footer.onClickComment = { findMedia?.let { onClickComment(it.id) } }
        binding.footer.onClickLikesBlock = { findMedia?.let { onClickLikesBlock(it.id) } }
        binding.photo.setOnClickListener(
            object : DoubleClickListener() {
                override fun onSingleClick(v: View) {
                    // Taps on media whose user is null or invalid are ignored, matching bind,
                    // which shows no image for such media.
                    findMedia?.let { media -> media.user?.takeIf { it.isValid() }?.let { onClickItem(media.id) } }
                }

                override fun onDoubleClick(v: View) {
                    findMedia?.let { media ->
                        media.user?.takeIf { it.isValid() }?.let {
                            // Media that is already liked skips the indicator, but onDoubleTap is
                            // still called; its success lambda plays the animation and hides the
                            // indicator.
                            if (!media.liked) binding.indeterminate.visible()
                            onDoubleTap(media, {
                                binding.likeAnimation.playVisibleAnimation()
                                binding.indeterminate.gone()
                            }) { hideLoading() }
                        }
                    }
                }
            },
        )
    }

    private fun onLikeResult(liked: Boolean) {
        binding.indeterminate.gone()
        if (liked) binding.likeAnimation.playVisibleAnimation()
    }

    private fun hideLoading() {
        binding.indeterminate.gone()
    }

    private fun onThumbnailLoaded(drawable: Drawable) {
        binding.progress.gone()
    }

    private fun onThumbnailError(e: Exception?) {
        binding.progress.gone()
    }

    fun bind(
        media: Media,
        userId: String,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
        dateFormat: String?,
        timeZone: String,
    ) {
        binding.indeterminate.gone()
        binding.likeAnimation.gone()
        // The album owner always gets the share and download actions, whatever the two permission
        // flags say.
        binding.header.bindMedia(media, false, userId, isAlbumOwner, isAlbumOwner || canShareMedia, isAlbumOwner || canDownloadMedia, dateFormat, timeZone)
        binding.footer.updateForMedia(media)
        when {
            media.user?.isValid() == true -> loadThumbnail(media.bigUrl)
            else -> {
                binding.progress.gone()
                binding.thumbnail.setImageDrawable(null)
            }
        }
    }

    fun loadThumbnail(url: String?) {
        // The spinner stays visible until onThumbnailLoaded or onThumbnailError hides it; an empty
        // URL hides it at once and clears the image.
        binding.progress.visibleOrGone(!url.isNullOrEmpty())
        when {
            !url.isNullOrEmpty() -> binding.thumbnail.loadUrl(url, true, ::onThumbnailLoaded, ::onThumbnailError)
            else -> binding.thumbnail.setImageDrawable(null)
        }
        loadedUrl = url
    }

    fun updateFooter(media: Media) {
        binding.footer.bindMedia(media)
    }
}
