/*
 * Reports card clicks to onItemClicked as the holder's adapter position; it binds no data.
 */
package app.album.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import databinding.CardItemBinding

internal class CardViewHolder(
    viewBinding: CardItemBinding,
    private val onItemClicked: (position: Int) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.card.setSafeOnClickListener { notifyItemClicked(it) }
    }

    /**
     * The position is read at click time and is RecyclerView.NO_POSITION while the holder has
     * none.
     */
    private fun notifyItemClicked(view: View) = onItemClicked(bindingAdapterPosition)
}
