/*
 * Fills one media grid cell. When the media's user is present and valid, it loads the small image
 * and shows the video badge for non-photo media. Otherwise it hides the spinner and badge and
 * clears the image, so a recycled cell shows nothing from its previous item. The click listener is
 * set once in init and reports the holder's position at click time.
 */
package app.album.gallery

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Media
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.MediaItemBinding

class MediaViewHolder(
    viewBinding: MediaItemBinding,
    private val onItemClicked: (Int) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {
    private var imageUrl: String? = null
    private var binding = viewBinding

    init {
        binding.image.setSafeOnClickListener {
            // This position is read when the click happens, so it can be RecyclerView.NO_POSITION
            // if the item was removed from the adapter.
            onItemClicked(bindingAdapterPosition)
        }
    }

    fun bind(media: Media) {
        // A null user fails this check in the same way as an invalid one.
        if (media.user?.isValid() == true) {
            loadImage(media.smallUrl)
            setVideoIconVisible(visible = media.isPhotoType().not())
        } else {
            binding.progress.gone()
            binding.videoIcon.gone()
            binding.image.apply {
                setImageDrawable(null)
            }
        }
    }

    private fun loadImage(smallUrl: String?) = with(binding) {
        // The spinner is shown only for a non-empty URL. A null or empty URL leaves it hidden and
        // blanks the image.
        progress.visibleOrGone(visible = smallUrl.isNullOrEmpty().not())

        if (!smallUrl.isNullOrEmpty()) {
            // The spinner is hidden once loading ends, whether it succeeded or failed.
            image.loadUrl(
                url = smallUrl,
                centerCrop = true,
                { progress.gone() },
                onLoadFailed = { progress.gone() },
            )
        } else {
            image.setImageDrawable(null)
        }
        imageUrl = smallUrl
    }

    fun setVideoIconVisible(visible: Boolean) {
        binding.videoIcon.visibleOrGone(visible)
    }
}
