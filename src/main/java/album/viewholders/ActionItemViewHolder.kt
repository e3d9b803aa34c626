package album.viewholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import album.databinding.ActionItemBinding
import app.album.ActionItem

/**
 * One action of an action list: its name and icon; tapping it performs the action. Actions that
 * are not available in this context are hidden.
 */
class ActionItemViewHolder(
    private val binding: ActionItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ActionItem) {
        val context = binding.root.context
        binding.root.visibility = if (item.isVisible(context)) View.VISIBLE else View.GONE
        (binding.root as? TextView)?.apply {
            text = item.name
            setCompoundDrawablesRelativeWithIntrinsicBounds(item.icon, 0, 0, 0)
        }
        binding.root.setOnClickListener { item.perform(context) }
    }
}
