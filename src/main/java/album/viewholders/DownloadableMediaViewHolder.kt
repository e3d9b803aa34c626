package album.viewholders

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import album.databinding.DownloadableMediaItemBinding
import com.bravatec.android.lib.android.extensions.loadUrl
import com.lorlera.android.features.feature.album.presentation.model.DownloadableMedia

/**
 * One media item of the download list: its thumbnail, marked (activated) while selected; tapping
 * it reports the item.
 */
class DownloadableMediaViewHolder(
    private val binding: DownloadableMediaItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: DownloadableMedia, onClick: (DownloadableMedia) -> Unit) {
        (binding.root as? ImageView)?.loadUrl(item.smallUrl, centerCrop = true)
        updateSelection(item.isSelected)
        binding.root.setOnClickListener { onClick(item) }
    }

    fun updateSelection(isSelected: Boolean) {
        binding.root.isActivated = isSelected
    }
}
