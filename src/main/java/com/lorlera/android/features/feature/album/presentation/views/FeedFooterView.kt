/*
 * Renders the social footer under a feed media item: a like button whose icon and tint follow the
 * liked state, like and comment counts as plural text, a row of liker avatars, and up to two
 * preview comments with the author's name in bold black. Callers assign the three click callbacks
 * and then call updateForMedia or bindMedia. The binding is inflated on first use. Its listeners
 * read the callbacks only when tapped, so a callback assigned after inflation still fires. In
 * bindMedia, numLikes is assigned before setGuests, which reads numLikes to decide whether the
 * avatar row shows.
 */
package com.lorlera.android.features.feature.album.presentation.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.core.domain.album.domain.entities.Media
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setTintColor
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.FeedFooterBinding
import app.gallery.ContributorProfile
import resources.EmailResources
import resources.PluralsResources
import resources.ShareResources
import app.garverix.getColorForIndex

class FeedFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Inflates the layout into the view itself and wires taps to the view's callbacks. The
         * comment icon and the comment count both lead to onClickComment, so either tap opens
         * comments.
         */
        private fun createBinding(context: Context, view: FeedFooterView) =
            FeedFooterBinding.inflate(LayoutInflater.from(context), view).apply {
                like.setSafeOnClickListener {
                    view.onClickLike?.invoke()
                }
                comments.setSafeOnClickListener {
                    view.onClickComment?.invoke()
                }
                numComments.setSafeOnClickListener {
                    view.onClickComment?.invoke()
                }
                likesBlock.setSafeOnClickListener {
                    view.onClickLikesBlock?.invoke()
                }
            }
    }

    /**
     * The binding is created on the first read of viewBinding, from a constructor call, the init
     * path or a setter, rather than eagerly.
     */
    private val viewBindingLazy = lazy {
        createBinding(context, this)
    }
    private val viewBinding by viewBindingLazy

    private var liked = false
    private var comment1: Spannable? = null
    private var comment2: Spannable? = null
    private var guests: List<Guest>? = null
    private var numComments: String
        get() = viewBinding.numComments.text.toString()
        set(value) {
            // Text that is not a number counts as zero. For example, "3" shows the label and
            // block, while "" or "abc" hides both.
            val count = value?.toIntOrNull() ?: 0
            val show = count > 0
            viewBinding.run {
                numComments.visibleOrGone(show)
                if (show) {
                    // The text is rewritten only for a positive count. At zero the old plural text
                    // stays in the hidden label, so the getter still returns it.
                    numComments.text = numComments.resources.getQuantityString(PluralsResources.numComments, count, count)
                }
                commentsBlock.visibleOrGone(show)
            }
        }
    private var numLikes: String
        get() = viewBinding.numLikes.text.toString()
        set(value) {
            viewBinding.run {
                val likeCount = value?.toIntOrNull() ?: 0
                val show = likeCount > 0
                // The text is replaced for a positive count. At zero the label text is cleared,
                // and the label and block are hidden.
                if (show) {
                    numLikes.text = resources.getQuantityString(PluralsResources.numLikes, likeCount, likeCount)
                } else {
                    // Clearing the text makes the numLikes getter return an empty string, which
                    // setGuests uses to hide the avatar row.
                    numLikes.text = ""
                }
                numLikes.visibleOrGone(show)
                likesBlock.visibleOrGone(show)
            }
        }
    var onClickLike: (() -> Unit)? = null
    var onClickComment: (() -> Unit)? = null
    var onClickLikesBlock: (() -> Unit)? = null

    fun bindMedia(media: Media) {
        // Media without a user changes nothing, so whatever was bound before stays on screen.
        if (media.user != null) {
            setLike(media.liked)
            numLikes = media.numLikes
            setGuests(media.lastLikesFrom)
            numComments = media.numComments
            // Comments from a hidden author, or hidden comments themselves, are dropped before
            // preview. A comment whose user is null passes this filter but is then shown as an
            // empty slot by setComments.
            setComments(
                media.lastComments
                    .filter { it.user?.isHidden != true && !it.comment.isHidden }
            )
        }
    }

    fun setLiked(liked: Boolean) {
        setLike(liked)
    }

    /**
     * Placeholder (fake) media shows the footer only once its upload has completed, and then only
     * refreshes counts. Real media is fully bound, and the likes block is then forced visible even
     * when the like count is zero.
     */
    fun updateForMedia(media: Media) {
        if (media.isFake()) {
            if (media.uploadStatus?.isCompleted == true) {
                visible()
                updateCountVisibility(media)
            } else {
                gone()
            }
        } else {
            visible()
            bindMedia(media)
            viewBinding.likesBlock.visible()
        }
    }

    /**
     * Re-applies the block visibility from the raw counts after binding. This still takes effect
     * when bindMedia skipped a media item that has no user.
     */
    fun updateCountVisibility(media: Media) {
        bindMedia(media)
        viewBinding.run {
            likesBlock.visibleOrGone((media.numLikes?.toIntOrNull() ?: 0) > 0)
            commentsBlock.visibleOrGone((media.numComments?.toIntOrNull() ?: 0) > 0)
        }
    }

    /**
     * A null list leaves both previews untouched. An empty list hides both, because getOrNull
     * yields null for each slot. A one-item list shows the first preview and hides the second.
     */
    private fun setComments(value: List<CommentItem>?) {
        value?.let {
            // The plain let, without the safe-call form, runs even for a missing element, so a
            // missing or user-less comment passes null and hides that slot.
            it.getOrNull(0).let { comment ->
                setComment1(
                    if (comment?.user != null)
                        buildCommentSpannable(
                            comment.user?.name.orEmpty(),
                            comment.comment.comment.orEmpty(),
                        ) else null
                )
            }
            it.getOrNull(1).let { comment ->
                setComment2(
                    if (comment?.user != null)
                        buildCommentSpannable(
                            comment.user?.name.orEmpty(),
                            comment.comment.comment.orEmpty(),
                        ) else null
                )
            }
        }
    }

    /**
     * For example, owner "Ann" and text "hi" give "Ann hi", with characters 0 to 3 in black bold.
     * The exclusive-exclusive flags keep text inserted at the span edges from inheriting the
     * style. An empty owner yields the bare text with no leading space.
     */
    fun buildCommentSpannable(owner: String, text: String): Spannable {
        return if (owner.isNotEmpty()) {
            SpannableString("$owner $text").apply {
                setSpan(
                    ForegroundColorSpan(Color.BLACK), // Negro
                    0,
                    owner.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                setSpan(
                    StyleSpan(Typeface.BOLD), // Negrita
                    0,
                    owner.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
            }
        } else {
            SpannableString.valueOf(text)
        }
    }

    private fun setComment1(value: Spannable?) {
        viewBinding.run {
            // An empty spannable counts as no comment. When hidden, the previous text is left in
            // the view.
            val isComment1 = !(value.isNullOrEmpty())
            if (isComment1) {
                firstComment.text = value
            }
            firstComment.visibleOrGone(isComment1)
            comment1 = value
        }
    }

    private fun setComment2(value: Spannable?) {
        viewBinding.run {
            val isComment2 = !(value.isNullOrEmpty())
            if (isComment2) {
                secondComment.text = value
            }
            secondComment.visibleOrGone(isComment2)
            comment2 = value
        }
    }

    private fun setGuests(value: List<Guest>?) {
        val contributorList = mutableListOf<ContributorProfile>()
        viewBinding.likedGuests.run {
            // The avatar row follows the likes label text, so numLikes must already be set for the
            // current media.
            val showLikesBlock = numLikes.isNotEmpty()
            visibleOrGone(showLikesBlock)
            // A null or empty guest list still reaches setLikes, as an empty contributor list.
            value?.takeIf { it.isNotEmpty() }?.forEach {
                contributorList.add(
                    ContributorProfile(
                        id = it.id,
                        avatarUrl = it.smallAvatarUrl,
                        displayName = it.name,
                        avatarColor = it.id.toInt().getColorForIndex(),
                        isUserHidden = it.isHidden,
                    ),
                )
            }
            setLikes(contributorList)
        }
        guests = value
    }

    /**
     * Swaps between the filled and outline icons and their tints. The colors are resolved with no
     * theme.
     */
    private fun setLike(value: Boolean) {
        viewBinding.like.run {
            if (value) {
                setImageResource(EmailResources.likeFilled)
                setTintColor(
                    viewBinding.root.resources.getColor(
                        ShareResources.likedTint,
                        null,
                    ),
                )
            } else {
                setImageResource(EmailResources.likeOutline)
                setTintColor(
                    viewBinding.root.resources.getColor(
                        ShareResources.defaultTint,
                        null,
                    ),
                )
            }
        }
        liked = value
    }
}
