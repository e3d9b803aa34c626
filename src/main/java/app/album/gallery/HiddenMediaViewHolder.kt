/*
 * Shows a hidden-content placeholder for a media item and reports its unhide action to
 * onItemClicked as the adapter position.
 */
package app.album.gallery

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.ui.views.hidden.HiddenContentView
import databinding.HiddenItemBinding

internal class HiddenMediaViewHolder(
    private val viewBinding: HiddenItemBinding,
    private val onItemClicked: (position: Int) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        with(viewBinding) {
            // Wired once at creation; bind only changes the content type, so a recycled holder
            // keeps this handler.
            content.onUnhideClick = { notifyItemClicked() }
        }
    }

    fun bind(media: Media) {
        with(viewBinding) {
            // Media of a hidden user is shown as hidden user content, anything else as hidden content
            content.contentType = HiddenContentView.ContentType.USER.takeIf { media.user?.isHidden == true }
                ?: HiddenContentView.ContentType.CONTENT
        }
    }

    /**
     * The position is read when the unhide click happens, not when bind runs.
     */
    private fun notifyItemClicked() = onItemClicked(bindingAdapterPosition)
}
