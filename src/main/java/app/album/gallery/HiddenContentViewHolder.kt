/*
 * Shows a placeholder for an interaction whose user, media or comment is hidden, and reports
 * unhide taps by the holder's adapter position.
 */
package app.album.gallery

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Interaction
import com.lorlera.android.core.ui.views.hidden.HorizontalHiddenContentView
import xo.HiddenInteractionItemBinding

internal class HiddenContentViewHolder(
    val binding: HiddenInteractionItemBinding,
    val onItemClicked: (Int) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.contentView.onUnhideClick = { notifyUnhideClick() }
    }

    private fun notifyUnhideClick() {
        // If the holder is detached, bindingAdapterPosition is NO_POSITION (-1) and is passed on
        // unchanged.
        onItemClicked(bindingAdapterPosition)
    }

    fun bind(item: Interaction) {
        // The checks run in order, so a hidden user beats hidden media, and hidden media beats a
        // hidden comment; any other case falls back to CONTENT.
        binding.contentView.contentType =
            when {
                item.user?.isHidden == true -> HorizontalHiddenContentView.ContentType.USER
                item.media.isHidden -> HorizontalHiddenContentView.ContentType.CONTENT
                item.item.comment != null && item.item.isHidden -> HorizontalHiddenContentView.ContentType.COMMENT
                else -> HorizontalHiddenContentView.ContentType.CONTENT
            }
    }
}
