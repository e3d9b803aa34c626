package app.album.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.databinding.JoinHeaderBinding
import app.album.models.AlbumListItem
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener

/** The first header of the album list: shows the section title; tapping it starts joining an album. */
class JoinHeaderViewHolder(
    private val binding: JoinHeaderBinding,
    private val onJoinClicked: () -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setSafeOnClickListener { onJoinClicked() }
    }

    fun bind(item: AlbumListItem.HeaderItem?) {
        item?.let { (binding.root as? TextView)?.setText(it.title) }
    }
}
