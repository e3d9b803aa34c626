package app.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.gallery.SelectorItem
import languagebinding.LanguageItemBinding
import app.language.ui.LanguageViewHolder

/**
 * Shows selectable items as a single-choice list. A tap marks only the tapped item selected,
 * clears the rest, redraws every row, then passes the item to the caller. Selection lives on the
 * SelectorItem objects themselves, so whoever holds the same items sees the change.
 */
class SelectableItemAdapter(
    private val itemList: List<SelectorItem>,
    private val onItemClicked: ((SelectorItem) -> Unit)
) : RecyclerView.Adapter<LanguageViewHolder>() {

    private fun handleItemClick(position: Int) {
        itemList.getOrNull(position)?.let {
            // Selection is updated before the callback runs, so the callback already sees the new
            // state.
            updateSelection(position)
            onItemClicked.invoke(it)
        }
    }

    private fun updateSelection(selectedPosition: Int) {
        // For example, tapping position 2 of four items leaves only index 2 selected; every row is
        // rebound because any row may have changed.
        itemList.forEachIndexed { index, item -> item.isSelected = (index == selectedPosition) }
        notifyDataSetChanged()
    }

    lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding = LanguageItemBinding.inflate(layoutInflater, parent, false)
        return LanguageViewHolder(binding) { position ->
            handleItemClick(position)
        }
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }
}
