/*
 * Shows a paged list of interactions in a RecyclerView, using a hidden-content row for
 * interactions whose item is flagged hidden and a regular row otherwise. getItemViewType and
 * onCreateViewHolder share the InteractionViewType ordinals, so the two must stay in step. Holders
 * report clicks by adapter position. The adapter turns each position back into an Interaction at
 * click time and passes its interaction, media or user to the matching constructor lambda. Entries
 * in itemList that are not Interaction resolve to null, get the DEFAULT type and are left unbound.
 */
package album.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.gallery.HiddenContentViewHolder
import app.album.gallery.InteractionViewHolder
import xo.HiddenInteractionItemBinding
import databinding.InteractionItemBinding
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.User
import com.bravatec.android.lib.base.interfaces.pagination.Pagination
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem

/**
 * itemList is the list the Pagination contract reads. Each insertion path in this class mutates it
 * in place, so a list passed in by the caller is changed by clearItems and replaceItems.
 */
class InteractionAdapter(
    override val itemList: MutableList<PaginationItem> = mutableListOf(),
    override val onRunPagination: () -> Unit,
    private val showAvatar: Boolean,
    private val showComment: Boolean,
    private val onInteractionClicked: (Media) -> Unit,
    private val onAvatarClicked: (User) -> Unit,
    private val onUnhideClicked: (Interaction) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), Pagination {

    /**
     * Created from the first parent's context and then reused for every later holder.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun getItemViewType(position: Int): Int {
        val interaction = getInteraction(position)
        // A null interaction, a null item or a false flag all give DEFAULT.
        val isHidden = interaction?.item?.isHidden == true
        return if (isHidden) {
            InteractionViewType.HIDDEN.ordinal
        } else {
            InteractionViewType.DEFAULT.ordinal
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun getInteraction(position: Int): Interaction? {
        // The safe cast gives null for non-Interaction entries, but an out-of-range position still
        // throws from the list index.
        return itemList[position] as? Interaction
    }

    fun clearItems() {
        itemList.clear()
        // No diff is computed, so every row is rebound.
        notifyDataSetChanged()
    }

    fun replaceItems(newItemList: List<Interaction>) {
        itemList.clear()
        itemList.addAll(newItemList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The pagination check runs on each bind, before binding, with the current position and
        // the last index.
        runPagination(itemList.lastIndex, position)

        getInteraction(position)?.let { interaction ->
            if (holder is HiddenContentViewHolder) {
                holder.bind(item = interaction)
            } else if (holder is InteractionViewHolder) {
                holder.bind(
                    interaction = interaction,
                    showAvatar = showAvatar,
                    showComment = showComment
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        // A viewType other than HIDDEN, including any unknown value, builds a regular interaction
        // row.
        return if (viewType == InteractionViewType.HIDDEN.ordinal) {
            val binding = HiddenInteractionItemBinding.inflate(layoutInflater, parent, false)
            HiddenContentViewHolder(
                binding = binding,
                onItemClicked = ::unhideAt
            )
        } else {
            val binding = InteractionItemBinding.inflate(layoutInflater, parent, false)
            InteractionViewHolder(
                viewBinding = binding,
                onInteractionClicked = ::interactionClickAt,
                onAvatarClicked = ::avatarClickAt
            )
        }
    }

    private fun unhideAt(position: Int) {
        val interaction = getInteraction(position)
        if (interaction != null) {
            onUnhideClicked(interaction)
        }
    }

    /**
     * The lookup happens at click time, so a click on a non-Interaction entry or one without media
     * is dropped.
     */
    private fun interactionClickAt(position: Int) {
        val interaction = getInteraction(position)
        if (interaction != null) {
            val media = interaction.media ?: return
            onInteractionClicked(media)
        }
    }

    private fun avatarClickAt(position: Int) {
        val interaction = getInteraction(position)
        if (interaction != null) {
            // An interaction without a user ignores avatar clicks.
            val user = interaction.user ?: return
            onAvatarClicked(user)
        }
    }

    /**
     * Ordinals serve as RecyclerView view type ids.
     */
    enum class InteractionViewType {
        DEFAULT,
        HIDDEN
    }
}
