/*
 * Shows likes in two row styles, chosen per row from the liked user's `isHidden` flag. Hidden
 * users get a placeholder row with an unhide action, and other users get a like row with an avatar
 * click. Because the row type comes from that flag, `setLikeHidden` only has to change the flag
 * and notify the row. RecyclerView then asks for the type again and builds the other holder. Both
 * holders report positions, and the adapter maps those positions back to likes.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.viewholders.HiddenUserViewHolder
import app.album.viewholders.LikeViewHolder
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.multi.multi.home.presentation.model.likes.Like
import databinding.HiddenUserBinding
import databinding.ItemLikeBinding

class LikesAdapter(
    private val likes: List<Like>,
    private val onAvatarClicked: (User) -> Unit,
    private val onUnhideClicked: (String) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var layoutInflater: LayoutInflater

    enum class ViewType {
        DEFAULT, HIDDEN
    }

    private fun handleUnhideClick(position: Int) {
        val like = likes.getOrNull(position) ?: return
        // The id is sent as a string, the same form `setLikeHidden` compares against.
        onUnhideClicked(like.user.id.toString())
    }

    private fun handleAvatarClick(position: Int) {
        val like = likes.getOrNull(position) ?: return
        onAvatarClicked(like.user)
    }

    override fun getItemCount() = likes.size

    override fun getItemViewType(position: Int): Int {
        // Returns ordinal 1 for a hidden user and 0 otherwise; an out-of-range position falls back
        // to 0.
        val like = likes.getOrNull(position) ?: return ViewType.DEFAULT.ordinal
        return if (like.user.isHidden) ViewType.HIDDEN.ordinal else ViewType.DEFAULT.ordinal
    }

    /**
     * Every like whose user id string equals `guestId` is updated and redrawn, not just the first
     * one.
     */
    fun setLikeHidden(guestId: String, isHidden: Boolean) {
        likes.forEachIndexed { index, it ->
            if (it.user.id.toString() == guestId) {
                it.user.isHidden = isHidden
                notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The hidden row binds without data, so `like` is needed only to confirm the position
        // exists.
        val like = likes.getOrNull(position) ?: return
        when (holder) {
            is HiddenUserViewHolder -> holder.bind()
            is LikeViewHolder -> holder.bind(like)
            else -> Unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is created once, from the first parent's context, and then reused.
        layoutInflater = if (::layoutInflater.isInitialized) layoutInflater else LayoutInflater.from(parent.context)
        // Any view type other than HIDDEN's ordinal produces a like row.
        if (viewType == ViewType.HIDDEN.ordinal) {
            val inflated = HiddenUserBinding.inflate(layoutInflater, parent, false)
            return HiddenUserViewHolder(inflated) { handleUnhideClick(it) }
        }
        val inflated = ItemLikeBinding.inflate(layoutInflater, parent, false)
        return LikeViewHolder(inflated) { handleAvatarClick(it) }
    }
}
