/*
 * Shows a placeholder for a hidden user, and its unhide action reports the holder's adapter
 * position. bind always sets the content type to USER and takes no data.
 */
package app.album.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.ui.views.hidden.HorizontalHiddenContentView
import databinding.HiddenUserBinding

class HiddenUserViewHolder(
    private val viewBinding: HiddenUserBinding,
    private val onItemClicked: (Int) -> Unit
): RecyclerView.ViewHolder(viewBinding.root) {


    init {
        viewBinding.hiddenContent.onUnhideClick = { onItemClicked(bindingAdapterPosition) }
    }

    fun bind() {
        viewBinding.hiddenContent.contentType = HorizontalHiddenContentView.ContentType.USER
    }

}
