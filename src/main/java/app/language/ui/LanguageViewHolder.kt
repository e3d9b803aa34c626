/*
 * Shows one language name as a selectable row, and taps report the adapter position to the
 * callback. Each bind copies the item's name and selection flag. Setting selected repaints the
 * text background with one of two color resources.
 */
package app.language.ui

import android.annotation.SuppressLint
import androidx.recyclerview.widget.RecyclerView
import app.gallery.SelectorItem
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import languagebinding.LanguageItemBinding

class LanguageViewHolder(
  private val binding: LanguageItemBinding,
  private val onItemClicked: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {
  @SuppressLint("ResourceType")
  var selected = false
    set(value) {
      if (value) {
        binding.text.setBackgroundColor(
          binding.text.resources.getColor(
            net.wellavik.android.wedshoots.R.color.language_selected,
            null,
          ),
        )
      } else {
        binding.text.setBackgroundColor(
          binding.text.resources.getColor(
            net.wellavik.android.wedshoots.R.color.language_unselected,
            null,
          ),
        )
      }
      field = value
    }

  init {
    binding.text.setSafeOnClickListener {
      // adapterPosition is RecyclerView.NO_POSITION (-1) if the holder is not bound when the click
      // is handled.
      onItemClicked(adapterPosition)
    }
  }

  fun bind(item: SelectorItem) {
    bindText(item.name)
    bindSelection(item.isSelected)
  }

  private fun bindSelection(isSelected: Boolean) {
    selected = isSelected
  }

  private fun bindText(name: String) {
    binding.text.text = name
  }
}
