/*
 * Shows a placeholder for a hidden comment. It is labelled as a hidden user when the comment's
 * author is hidden, and as a hidden comment otherwise, including when there is no user. The unhide
 * action reports the adapter position.
 */
package app.album.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.ui.views.hidden.HorizontalHiddenContentView
import databinding.HiddenCommentBinding

class HiddenCommentViewHolder(
    private val viewBinding: HiddenCommentBinding,
    onItemClicked: (Int) -> Unit
): RecyclerView.ViewHolder(viewBinding.root) {


    init {
        viewBinding.hiddenContent.onUnhideClick = { onItemClicked(bindingAdapterPosition) }
    }

    fun bind(item: CommentItem) {
        viewBinding.hiddenContent.contentType = if (item.user?.isHidden == true) {
            HorizontalHiddenContentView.ContentType.USER
        } else {
            HorizontalHiddenContentView.ContentType.COMMENT
        }
    }

}
