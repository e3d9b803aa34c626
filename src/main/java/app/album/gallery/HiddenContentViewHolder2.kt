/*
 * Holder that shows a hidden-content cover for a media item and reports unhide taps by adapter
 * position.
 */
package app.album.gallery

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.ui.views.hidden.HiddenContentView
import databinding.HiddenBinding

class HiddenContentViewHolder2(
    private val viewBinding: HiddenBinding,
    private val onItemClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.content.onUnhideClick = { onItemClicked(bindingAdapterPosition) }
    }

    fun bindHiddenState(media: Media) {
        val contentView = viewBinding.content
        // A hidden user gives USER; anything else, including a null user, gives CONTENT.
        contentView.contentType = if (media.user?.isHidden == true) {
            HiddenContentView.ContentType.USER
        } else {
            HiddenContentView.ContentType.CONTENT
        }
    }
}
