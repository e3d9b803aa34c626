/*
 * Shows a fixed title and subtitle row, both read from string resources on each bind. Taps on the
 * subtitle text go to a callback that takes no position argument.
 */
package app.album.viewholders

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import resources.CommentsStrings
import databinding.AlbumSubtitleBinding

class AlbumSubtitleViewHolder(
    private val viewBinding: AlbumSubtitleBinding,
    private val onItemClicked: () -> Unit,
): RecyclerView.ViewHolder(viewBinding.root) {

    init {
        // Only the subtitle view is clickable; tapping the title does nothing.
        viewBinding.albumSubtitle.setSafeOnClickListener { onItemClicked() }
    }

    private fun setTitle(value: String) {
        viewBinding.albumTitle.text = value
    }

    private fun setSubtitle(value: String) {
        viewBinding.albumSubtitle.text = value
    }

    fun bind() {
        setTitle(viewBinding.root.resources.getString(CommentsStrings.title))
        setSubtitle(viewBinding.root.resources.getString(CommentsStrings.subtitle))
    }
}
