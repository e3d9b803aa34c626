package app.album.viewholders

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.album.databinding.JoinHeaderBinding
import app.album.models.AlbumListItem

/** A section title of the album list (e.g. past albums). */
class TitleViewHolder(
    private val binding: JoinHeaderBinding,
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: AlbumListItem.HeaderItem?) {
        item?.let { (binding.root as? TextView)?.setText(it.title) }
    }
}
