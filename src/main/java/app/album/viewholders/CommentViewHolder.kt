/*
 * Binds one comment row: the user's name in bold black, then the comment text, a formatted date,
 * an avatar and an optional user-actions button. Clicks on the avatar and on the user-actions
 * button, and long presses on the container, report the holder's adapter position to separate
 * callbacks. bind stores the date format before calling setDate, because setDate reads it.
 */
package app.album.viewholders

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.recyclerview.widget.RecyclerView
import app.garverix.firstEmojiOrFirstChar
import app.garverix.getColorForIndex
import app.garverix.formatToHumanReadable
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import share.ShareResources
import databinding.CommentBinding

class CommentViewHolder(
    private val viewBinding: CommentBinding,
    private val onAvatarClicked: (Int) -> Unit,
    private val onCommentLongClicked: (Int) -> Unit,
    private val onUserActionsClicked: (Int) -> Unit
): RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Kept from the last bind, so setDate formats with the same pattern when it is called on its
     * own.
     */
    private var dateFormat: String? = null

    init {
        viewBinding.avatar.setSafeOnClickListener { onAvatarClicked(bindingAdapterPosition) }
        // Returning true marks the long press as handled.
        viewBinding.commentContainer.setOnLongClickListener {
            onCommentLongClicked(bindingAdapterPosition)
            true
        }
        viewBinding.userActions.setSafeOnClickListener { onUserActionsClicked(bindingAdapterPosition) }
    }

    fun bind(item: CommentItem, dateFormat: String, showUserActions: Boolean) {
        val userName = item.user?.name.orEmpty()
        setCommentText(
            userName,
            item.comment.comment.orEmpty()
        )
        this.dateFormat = dateFormat
        // Text that does not match this pattern, or a comment with neither date, raises
        // ParseException and leaves the date text empty.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Prefer the edit date over the original comment date
        setDate(
            try {
                sdf.parse(item.comment.updateDate ?: item.comment.date ?: "")
            } catch (e: ParseException) {
                null
            }
        )

        // Without a user id, the placeholder colour from resources is used. Without a name, no
        // letter is passed.
        with(viewBinding.avatar) {
            setAvatar(
                imageUrl = item.user?.avatarUrl,
                letter = item.user?.name?.let { it.firstEmojiOrFirstChar() },
                color = item.user?.id?.getColorForIndex() ?: context.getColor(ShareResources.avatarPlaceholderColor)
            )
        }

        viewBinding.userActions.visibleOrGone(showUserActions)
    }

    fun setCommentText(name: String, comment: String) {
        // With name "abc" and comment "hi", the text is "abc hi" and both spans cover indices 0 to
        // 3, the name only. An empty name shows the comment unstyled with no leading space.
        val commentText: CharSequence = if (name.isNotEmpty()) {
            SpannableString("$name $comment").apply {
                setSpan(ForegroundColorSpan(Color.BLACK), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else {
            comment
        }
        viewBinding.commentText.text = commentText
    }

    var commentDate: Date? = null

    fun setDate(date: Date?) {
        viewBinding.dateText.text = date?.formatToHumanReadable(
            viewBinding.dateText.context,
            dateFormat
        )
        // Holds the last date shown, or null when parsing failed.
        commentDate = date
    }

}
