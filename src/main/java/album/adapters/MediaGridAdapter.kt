/*
 * Backs a paged media grid whose entries are PaginationItem, of which only Media entries are
 * drawn. Each position picks one of three views: placeholder uploads get an upload tile, hidden
 * media or media of a hidden user get a card, and everything else gets a plain tile. Upload queue
 * events insert, update or remove entries keyed by queueItemId, and updates travel as a string
 * payload so the upload tile rebinds in place. Holders report taps as positions, which are mapped
 * back to the current entry and filtered before reaching the constructor callbacks.
 */
package album.adapters

import databinding.CardItemBinding
import databinding.MediaItemBinding
import databinding.UploadItemBinding
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Media
import app.album.gallery.CardViewHolder
import com.lorlera.android.features.feature.album.presentation.viewholder.GridUploadingViewHolder
import app.album.gallery.MediaViewHolder
import com.bravatec.android.lib.base.extensions.multiLet
import com.bravatec.android.lib.base.interfaces.pagination.Pagination
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import logging.Logger

class MediaGridAdapter(
    override val itemList: MutableList<PaginationItem> = mutableListOf(),
    override val onRunPagination: () -> Unit,
    private val onItemClicked: (String) -> Unit,
    private val onRetryClicked: (Long) -> Unit,
    private val onUnhideClicked: (String, String?, Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Pagination {

    /**
     * False until setPaginationEnabled(true), so binding requests no pages before then.
     */
    private var paginationEnabled: Boolean = false

    private lateinit var layoutInflater: LayoutInflater

    /**
     * Non-Media entries fall through to DEFAULT. The fake check runs first, so a fake item that is
     * also hidden still shows as uploading.
     */
    override fun getItemViewType(position: Int): Int {
        val media = getMediaAt(index = position)
        media?.let {
            if (it.isFake()) return ViewType.UPLOADING.ordinal

            if (it.isHidden || it.user?.isHidden == true) {
                return ViewType.HIDDEN.ordinal
            }
        }
        return ViewType.DEFAULT.ordinal
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // View types are ViewType ordinals, matching getItemViewType.
        if (viewType == ViewType.UPLOADING.ordinal) {
            val binding = UploadItemBinding.inflate(layoutInflater, parent, false)
            return GridUploadingViewHolder(
                binding,
                onItemClicked = { onCompletedItemClick(it) },
                onRetryClicked = { onErrorRetryClick(it) },
            )
        }

        if (viewType == ViewType.HIDDEN.ordinal) {
            val binding = CardItemBinding.inflate(layoutInflater, parent, false)
            return CardViewHolder(
                viewBinding = binding,
                onItemClicked = { onHiddenItemClick(index = it) }
            )
        }

        val binding = MediaItemBinding.inflate(layoutInflater, parent, false)
        return MediaViewHolder(binding, onItemClicked = { onItemClick(index = it) })
    }

    override fun getItemCount(): Int = itemList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Runs on every bind while enabled, passing the last index and the bound position;
        // runPagination decides whether a page is loaded.
        if (paginationEnabled) runPagination(itemList.lastIndex, position)

        // Non-Media entries, and holders other than the upload and plain tiles, get no bind call
        // here.
        getMediaAt(index = position)
            ?.also {
                when (holder) {
                    is GridUploadingViewHolder -> holder.bind(media = it)
                    is MediaViewHolder -> holder.bind(media = it)
                }
            }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Any string payload rebinds the upload status of an uploading item
        (payloads.getOrNull(0) as? String)?.also {
            // multiLet gets the entry cast to Media and the holder cast to the upload tile, and a
            // null result leads to the full bind. Because also returns the payload string, the
            // outer fallback only runs when the first payload is missing or not a string.
            multiLet(
                itemList.getOrNull(position) as? Media,
                holder as? GridUploadingViewHolder
            ) { (media, viewHolder) ->
                (viewHolder as GridUploadingViewHolder).bind(media = media as Media)
            } ?: super.onBindViewHolder(holder, position, payloads)
        } ?: super.onBindViewHolder(holder, position, payloads)
    }

    fun clearItems() {
        itemList.clear()
        // Redraws every row without per-item animations.
        notifyDataSetChanged()
    }

    fun upsertUploadingItem(uploadItem: Media, onItemInserted: (() -> Unit)? = null) {
        // An entry matches only if it has an upload status whose queueItemId equals the new
        // item's. The null check stops entries without a status from matching.
        val index = itemList.indexOfFirst {
            val status = (it as? Media)?.uploadStatus
            status != null && status.queueItemId == uploadItem.uploadStatus?.queueItemId
        }
        if (index > -1) {
            Logger.tag("QUEUE_FLOW").info("{grid.ADAPTER}: updateUploadingItem")
            itemList[index] = uploadItem
            notifyItemChanged(index, PAYLOAD_UPLOAD_STATUS)
        } else {
            Logger.tag("QUEUE_FLOW").info("{grid.ADAPTER}: addUploadingItem")
            // New uploads go to the front at index 0, and onItemInserted fires after the insert
            // has been notified.
            itemList.add(0, uploadItem)
            notifyItemInserted(0)
            onItemInserted?.invoke()
        }
    }

    fun removeUploadingItem(uploadItem: Media) {
        // Only the first entry with an equal queueItemId is removed, and nothing happens when no
        // entry matches.
        val index = itemList.indexOfFirst {
            (it as? Media)?.uploadStatus?.queueItemId == uploadItem.uploadStatus?.queueItemId
        }
        if (index != -1) {
            Logger.tag("QUEUE_FLOW").info("{grid.ADAPTER}: removeUploadingItem")
            itemList.removeAt(index)
            notifyItemRemoved(index)
        }
    }

    /**
     * Clears and refills the list, so any uploads already in it are dropped unless newItemList
     * contains them.
     */
    fun replaceItems(newItemList: List<Media>) {
        itemList.clear()
        itemList.addAll(newItemList)
        notifyDataSetChanged()
    }

    fun setPaginationEnabled(enabled: Boolean) {
        paginationEnabled = enabled
    }

    /**
     * Plain tiles reach onItemClicked only when the media has a user and isValid returns true.
     */
    private fun onItemClick(index: Int) {
        getMediaAt(index)?.let {
            if (it.user?.isValid() == true) {
                onItemClicked(it.id)
            }
        }
    }

    /**
     * An upload tile opens the media only when its upload has completed and has not failed.
     */
    private fun onCompletedItemClick(index: Int) {
        getMediaAt(index)?.let {
            if (it.uploadStatus?.isCompleted == true && it.uploadStatus?.isError != true)
                onItemClicked(it.id)
        }
    }

    /**
     * A retry is sent only for a failed upload that has a queue id.
     */
    private fun onErrorRetryClick(index: Int) {
        getMediaAt(index)?.let {
            val queueId = it.uploadStatus?.queueItemId
            if (it.uploadStatus?.isError == true && queueId != null)
                onRetryClicked(queueId)
        }
    }

    private fun onHiddenItemClick(index: Int) {
        getMediaAt(index)?.let {
            // The last flag separates media hidden because of its user from media that is hidden
            // itself. The user id is null when the media has no user.
            onUnhideClicked(it.id, it.user?.id?.toString(), it.user?.isHidden == true)
        }
    }

    private fun getMediaAt(index: Int): Media? {
        // Throws for an index outside the list and returns null for entries that are not Media.
        return itemList[index] as? Media
    }

    enum class ViewType { DEFAULT, HIDDEN, UPLOADING }

    companion object {
        private const val PAYLOAD_UPLOAD_STATUS = "PAYLOAD_UPLOAD_STATUS"
    }
}
