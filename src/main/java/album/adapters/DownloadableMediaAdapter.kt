/*
 * Shows a fixed list of downloadable media in a RecyclerView and reports each tap with the item
 * and its position. Selection changes go through a string payload, so rows that are already bound
 * only update their selection state instead of being fully rebound. The adapter never changes
 * isSelected itself: it reads the flag from the item when a selection payload arrives.
 */
package album.adapters

import album.databinding.DownloadableMediaItemBinding
import album.viewholders.DownloadableMediaViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.features.feature.album.presentation.model.DownloadableMedia

class DownloadableMediaAdapter(
    private val items: List<DownloadableMedia>,
    private val onClickItem: (DownloadableMedia, Int) -> Unit
) : RecyclerView.Adapter<DownloadableMediaViewHolder>() {

    /**
     * Created from the first parent's context and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DownloadableMediaViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = DownloadableMediaItemBinding.inflate(layoutInflater, parent, false)
        return DownloadableMediaViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: DownloadableMediaViewHolder, position: Int) {
        holder.bind(item = items[position]) {
            // The position is captured when the row is bound, so the callback reports that
            // bind-time position.
            onClickItem(it, position)
        }
    }

    override fun onBindViewHolder(
        holder: DownloadableMediaViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any string payload only refreshes the selection state of the item
        (payloads.getOrNull(0) as? String)?.also {
            // An out-of-range position, an empty payload list or a non-string payload falls
            // through to super, which runs the full two-argument bind.
            items.getOrNull(position)?.let { media ->
                holder.updateSelection(media.isSelected)
                // Returning here skips the full rebind, so only the selection state changes.
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    fun refreshAllSelections() {
        // For an empty list the indices are 0..-1, so this gives start 0 and count 0; with five
        // items it marks positions 0 to 4.
        val start = items.indices.first
        val itemCount = items.size
        notifyItemRangeChanged(start, itemCount, PAYLOAD_SELECT_UNSELECT_ITEM)
    }

    fun refreshSelection(position: Int) {
        notifyItemChanged(position, PAYLOAD_SELECT_UNSELECT_ITEM)
    }

    companion object {
        private const val PAYLOAD_SELECT_UNSELECT_ITEM = "PAYLOAD_SELECT_UNSELECT_ITEM"
    }
}
