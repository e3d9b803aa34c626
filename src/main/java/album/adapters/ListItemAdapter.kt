/*
 * Shows a fixed list of action items in a RecyclerView. Each view holder gets its own inflated
 * ActionItemBinding, and each item is handed to the holder's bind. No clicks or payloads are
 * handled here.
 */
package album.adapters

import album.databinding.ActionItemBinding
import album.viewholders.ActionItemViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.ActionItem

class ListItemAdapter(
    private val items: List<ActionItem>
) : RecyclerView.Adapter<ActionItemViewHolder>() {

    /**
     * Created from the first parent's context and reused for every later inflation.
     */
    private lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ActionItemViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        val binding = ActionItemBinding.inflate(layoutInflater, parent, false)
        return ActionItemViewHolder(binding)
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ActionItemViewHolder, position: Int) {
        holder.bind(item = items[position])
    }
}
