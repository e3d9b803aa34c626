/*
 * Fills one like row with the user's avatar URL, an initial and a color taken from the user's name
 * and id, plus the name. A tap reports the row's adapter position instead of the Like, so the
 * caller looks the item up itself.
 */
package app.album.viewholders

import androidx.recyclerview.widget.RecyclerView
import app.garverix.firstEmojiOrFirstChar
import app.garverix.getColorForIndex
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.lorlera.android.multi.multi.home.presentation.model.likes.Like
import databinding.ItemLikeBinding

/** One like of a media item: who gave it; tapping the row opens that user. */
class LikeViewHolder(
    private val binding: ItemLikeBinding,
    private val onAvatarClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    init {
        // The position is read at tap time, so it can be NO_POSITION (-1) while the row is being
        // removed.
        binding.root.setSafeOnClickListener { onAvatarClicked(bindingAdapterPosition) }
    }

    fun bind(like: Like) {
        binding.avatar.setAvatar(like.user.avatarUrl, like.user.name.firstEmojiOrFirstChar(), like.user.id.getColorForIndex())
        binding.name.text = like.user.name
    }
}
