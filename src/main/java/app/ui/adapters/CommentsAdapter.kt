/*
 * Shows comments as one of two row kinds, chosen per position from the hidden flags of the comment
 * and its author. Each holder gets position-based click lambdas that look up the comment at click
 * time and pass ids to the constructor callbacks. The mutator methods change the shared comments
 * list in place and notify the affected rows, so RecyclerView rebinds them or switches their kind.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.CommentBinding
import databinding.HiddenCommentBinding
import app.album.viewholders.CommentViewHolder
import app.album.viewholders.HiddenCommentViewHolder
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.User
import com.bravatec.android.lib.base.extensions.multiLet

class CommentsAdapter(
    private val comments: MutableList<CommentItem>,
    private val dateFormat: String,
    private val sessionUserId: Int?,
    private val isUgcControlEnabled: Boolean,
    private val onAvatarClicked: (User) -> Unit,
    private val onCommentLongClicked: (userId: String, content: String) -> Unit,
    private val onUserActionsClicked: (userId: String) -> Unit,
    private val onUnhideClicked: (commentId: String, guestId: String, isHidden: Boolean) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    enum class CommentViewType {
        DEFAULT,
        HIDDEN
    }

    private lateinit var layoutInflater: LayoutInflater

    override fun getItemCount(): Int = comments.count()

    /**
     * A row is HIDDEN when the comment itself or its author is hidden; its ordinal, 1 or 0, is
     * used as the view type.
     */
    override fun getItemViewType(position: Int): Int =
        if (comments.getOrNull(position)?.let { it.comment.isHidden || it.user?.isHidden == true } == true) {
            CommentViewType.HIDDEN.ordinal
        } else {
            CommentViewType.DEFAULT.ordinal
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (::layoutInflater.isInitialized.not()) {
            layoutInflater = LayoutInflater.from(parent.context)
        }

        return if (viewType == CommentViewType.HIDDEN.ordinal) {
            // Nothing fires unless the comment has both an author and an id; the author's current
            // hidden flag is passed along with both ids.
            HiddenCommentViewHolder(
                viewBinding = HiddenCommentBinding.inflate(layoutInflater, parent, false),
                onItemClicked = { position ->
                    comments.getOrNull(position)?.let { item ->
                        item.user?.let { user ->
                            item.comment.id?.also { id ->
                                onUnhideClicked.invoke(
                                    id,
                                    user.id.toString(),
                                    user.isHidden,
                                )
                            }
                        }
                    }
                },
            )
        } else {
            CommentViewHolder(
                CommentBinding.inflate(layoutInflater, parent, false),
                onAvatarClicked = { position ->
                    comments.getOrNull(position)?.let { commentItem ->
                        commentItem.user?.let {
                            onAvatarClicked.invoke(it)
                        }
                    }
                },
                onCommentLongClicked = { position ->
                    comments.getOrNull(position)?.apply {
                        comment?.let { rawComment ->
                            multiLet(
                                rawComment.id,
                                rawComment.comment
                            ) { (commentId, commentContent) ->
                                onCommentLongClicked.invoke(commentId, commentContent)
                            }
                        }
                    }
                },
                onUserActionsClicked = { position ->
                    comments.getOrNull(position)?.apply {
                        // Fires only when the session user is known, the author exists and is
                        // someone else, and UGC control is on. For example, session user 7 tapping
                        // on author 7's comment does nothing.
                        comment.id?.takeIf { sessionUserId != null && user != null && user?.id != sessionUserId && isUgcControlEnabled }?.also { commendId ->
                            onUserActionsClicked.invoke(commendId)
                        }
                    }
                }
            )
        }
    }

    /**
     * The flag passed to CommentViewHolder repeats the user-actions condition used in the click
     * lambda, so what the holder shows matches what a click does.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = comments[position]
        when (holder) {
            is HiddenCommentViewHolder -> holder.bind(item)
            is CommentViewHolder -> holder.bind(
                item,
                dateFormat,
                sessionUserId != null && item.user?.let { it.id != sessionUserId && isUgcControlEnabled } == true
            )
        }
    }

    /**
     * Replaces all rows at once and redraws every one.
     */
    fun replaceComments(items: List<CommentItem>) {
        comments.clear()
        comments.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Only the first comment with that id changes; an unknown id (index -1) is ignored. Notifying
     * the row makes getItemViewType run again, which moves it between the hidden and default
     * holders.
     */
    fun setCommentHidden(commentId: String, isHidden: Boolean) {
        comments.indexOfFirst { it.comment.id == commentId }.takeIf { it >= 0 }?.also { index ->
            comments[index].comment.isHidden = isHidden
            notifyItemChanged(index)
        }
    }

    /**
     * Every comment by that guest is updated and notified; the guest id is compared with the
     * string form of the user id.
     */
    fun setGuestHidden(guestId: String, isHidden: Boolean) {
        comments.forEachIndexed { index, commentItem ->
            commentItem.user?.takeIf { it.id.toString() == guestId }?.also { user ->
                user.isHidden = isHidden
                notifyItemChanged(index)
            }
        }
    }

    /**
     * Only the first comment with a matching id is removed; the index is taken before removal so
     * the notification points at its old position.
     */
    fun removeComment(id: String) {
        comments.find { it.comment.id == id }?.also { comment ->
            val index = comments.indexOf(comment)
            comments.remove(comment)
            notifyItemRemoved(index)
        }
    }
}
