/*
 * Binds one video thumbnail in a RecyclerView. It shows the bitmap and a selection border, and
 * reports clicks by adapter position.
 */
package camera.presentation.thumbnails

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.feature.camera.presentation.models.VideoThumbnail
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.VideoThumbnailBinding

class VideoThumbnailViewHolder(
    private val binding: VideoThumbnailBinding,
    private val onItemClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener is attached once per holder and reads bindingAdapterPosition at click time, so
     * it reports the current position after items move; the position can be -1 if the item has
     * been removed.
     */
    init {
        itemView.setSafeOnClickListener {
            onItemClicked(bindingAdapterPosition)
        }
    }

    fun bind(thumbnail: VideoThumbnail) {
        // The border appears only when the thumbnail is selected and has an image, so a selected
        // item with no bitmap shows no border.
        binding.selectedBorder.visibleOrGone(thumbnail.isSelected && thumbnail.image != null)

        binding.thumbnailImage.setImageBitmap(thumbnail.image)
    }
}
