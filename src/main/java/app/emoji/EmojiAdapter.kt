/*
 * Shows named bitmaps in a RecyclerView and reports the name of a tapped item to the caller. Each
 * view holder receives a callback with its position, and the adapter maps that position back to
 * its list.
 */
package app.emoji

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import emojibinding.EmojiItemBinding
import app.emoji.ui.EmojiViewHolder
import editor.NamedBitmap

class EmojiAdapter(
    private var emojiList: List<NamedBitmap>,
    private var onItemClicked: ((String) -> Unit)
) : RecyclerView.Adapter<EmojiViewHolder>() {

    /**
     * Out-of-range positions and items whose name is null are ignored, so the callback only
     * receives non-null names.
     */
    private fun handleEmojiClick(position: Int) {
        emojiList.getOrNull(position)?.let { selectedItem ->
            selectedItem.name?.let { onItemClicked.invoke(it) }
        }
    }

    lateinit var layoutInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EmojiViewHolder {
        // The inflater is created from the first parent's context and reused for every later
        // holder.
        if (!::layoutInflater.isInitialized) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        val binding = EmojiItemBinding.inflate(layoutInflater, parent, false)
        return EmojiViewHolder(binding) { position ->
            handleEmojiClick(position)
        }
    }

    override fun onBindViewHolder(holder: EmojiViewHolder, position: Int) {
        // Unlike clicks, binding indexes directly, because RecyclerView asks only for positions
        // below getItemCount.
        holder.bind(emojiList[position])
    }

    override fun getItemCount(): Int {
        return emojiList.size
    }
}
