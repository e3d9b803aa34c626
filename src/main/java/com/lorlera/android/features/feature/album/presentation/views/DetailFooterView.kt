/*
 * Footer for a single media item in the album detail screen, showing like and comment totals,
 * recent likers, a like toggle and comment, share and user-action buttons. bind first calls
 * applyMedia, then installs click listeners that capture that same Media. applyMedia pushes values
 * into private properties whose setters update the bound views. The like, comment and count-block
 * handlers show a network error snackbar and skip their callback when no connection is reported.
 * The share and user-action handlers always run their callback.
 */
package com.lorlera.android.features.feature.album.presentation.views

import albumresources.ColorResources
import albumresources.DrawableResources
import albumresources.PluralResources
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.gallery.ContributorProfile
import app.ui.helpers.createActivitySnackbar
import app.garverix.getColorForIndex
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setTintColor
import net.wellavik.libraries.android.extensions.visibleOrGone
import net.wellavik.libraries.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.network.NetworkManager
import databinding.DetailFooterBinding
import org.koin.android.ext.android.get
import uiresources.AlertStrings
import uiresources.SnackbarIcons
import uiresources.SnackbarStyles

class DetailFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent on first access, so the first property set or bind call
     * builds the layout.
     */
    private val viewBinding by lazy { inflateBinding(context, this) }

    /**
     * The setter writes the height straight into footerLayout's existing layout params. The getter
     * returns the stored value, not the measured height.
     */
    var footerHeight: Int = 0
        set(value) {
            viewBinding.footerLayout.layoutParams.height = value
            requestLayout()
            field = value
        }

    private var infoVisibility: Boolean = false
        set(value) {
            viewBinding.info.visibleOrGone(value)
            field = value
        }

    /**
     * Each guest becomes a ContributorProfile whose colour is derived from its id, and a null list
     * clears the likers with an empty list.
     */
    private var guests: List<Guest>? = null
        set(value) {
            val list = mutableListOf<ContributorProfile>()
            // Visibility follows whatever likesBlock holds at this moment, not the guest list, so
            // applyMedia must assign likesBlock before guests. When a media has no counts,
            // likesBlock keeps the value from an earlier media.
            viewBinding.likesGuests.visibleOrGone(likesBlock?.isNotEmpty() == true)
            value?.forEach {
                list.add(
                    ContributorProfile(
                        it.id,
                        it.smallAvatarUrl,
                        it.name,
                        it.id.toInt().getColorForIndex(),
                        it.isHidden
                    )
                )
            }
            viewBinding.likesGuests.setLikes(list)
            field = value
        }

    private var likesBlock: String? = null
        set(value) {
            // A null, empty or non-numeric value counts as zero, as in the comments setter.
            val likes = value?.toIntOrNull() ?: 0
            // For "5", the plural for quantity 5 is formatted with 5. For "0", "", "x" or null the
            // old text stays, but the view is gone.
            val hasPositiveLikes = likes > 0
            if (hasPositiveLikes)
                viewBinding.likesBlock.text = viewBinding.likesBlock.resources.getQuantityString(
                    PluralResources.album_detail_total_likes,
                    likes, likes
                )
            viewBinding.likesBlock.visibleOrGone(hasPositiveLikes)
            field = value
        }

    private var commentsBlock: String = ""
        set(value) {
            val comments = value.toIntOrNull() ?: 0
            val hasPositiveComments = comments > 0
            if (hasPositiveComments)
                viewBinding.commentsBlock.text = viewBinding.commentsBlock.resources.getQuantityString(
                    PluralResources.album_detail_total_comments,
                    comments, comments
                )
            // The dot separator is shown here whenever comments are positive, but applyMedia
            // overrides it right after, using both counts.
            viewBinding.commentsBlock.visibleOrGone(hasPositiveComments)
            viewBinding.point.visibleOrGone(hasPositiveComments)
            field = value
        }

    var like: Boolean = false
        set(value) {
            // A liked item shows a filled heart tinted red. Otherwise it shows an outlined heart
            // tinted black.
            with(viewBinding.like) {
                if (value) {
                    setImageResource(DrawableResources.ic_heart_black)
                    setTintColor(resources.getColor(ColorResources.red, null))
                } else {
                    setImageResource(DrawableResources.ic_heart_outline)
                    setTintColor(viewBinding.root.resources.getColor(ColorResources.black, null))
                }
            }
            field = value
        }

    /**
     * Reads 0 when info is GONE or INVISIBLE, and the laid-out height otherwise, which is also 0
     * before the first layout pass.
     */
    val footerInfoHeight: Int
        get() = with(viewBinding.info) { height.takeIf { visibility == View.VISIBLE } } ?: 0

    init {
        orientation = VERTICAL
    }

    /**
     * Listeners capture this media, so calling bind again replaces them. Calling only applyMedia
     * leaves them pointing at the older media.
     */
    fun bind(
        media: Media,
        showShare: Boolean,
        onClickLikesBlock: (String?) -> Unit,
        onClickCommentsBlock: (String?) -> Unit,
        onClickLike: (String?) -> Unit,
        onClickComment: (String?) -> Unit,
        onClickSend: (String?) -> Unit,
        onClickUserActions: (media: Media) -> Unit
    ) = with(viewBinding) {
        applyMedia(media)
        likesBlock.setSafeOnClickListener { onLikesBlockClick(onClickLikesBlock, media, it) }
        commentsBlock.setSafeOnClickListener { onCommentsBlockClick(onClickCommentsBlock, media, it) }
        like.setSafeOnClickListener { onLikeClick(onClickLike, media, it) }
        comment.setSafeOnClickListener { onCommentClick(onClickComment, media, it) }
        // INVISIBLE rather than GONE keeps the send button's space, so the other footer controls
        // keep their positions.
        sendButton.visibleOrInvisible(showShare)
        sendButton.setSafeOnClickListener { onShareClick(onClickSend, media, it) }
        userActions.setSafeOnClickListener { onUserActionsClick(onClickUserActions, media, it) }
    }

    fun applyMedia(media: Media) {
        with(media) {
            // Without a user nothing is updated, and every view keeps the state from the previous
            // media.
            if (user == null) return
            val hasInfo = numLikes.hasPositiveCount() || numComments.hasPositiveCount()
            infoVisibility = hasInfo
            // When neither count is positive the blocks are not reassigned, since the whole info
            // row is hidden.
            if (hasInfo) {
                likesBlock = numLikes
                commentsBlock = numComments
            }
            guests = lastLikesFrom
            like = liked
            // The separator is shown only when both are positive. For likes "3" and comments "2"
            // it is visible. For likes "0" and comments "2" it is hidden again after the
            // commentsBlock setter showed it.
            viewBinding.point.visibleOrGone(
                numLikes.hasPositiveCount() && numComments.hasPositiveCount()
            )
        }
    }

    /**
     * "12" gives true, while "0", "-1", "" and "abc" give false.
     */
    fun String.hasPositiveCount(): Boolean = (toIntOrNull() ?: 0) > 0

    companion object {
        private fun onLikesBlockClick(
            onClickLikesBlock: (String?) -> Unit,
            media: Media,
            view: View
        ) {
            // The NetworkManager is looked up through Koin on the hosting Activity. If the view's
            // context is not an Activity, the lookup yields null, which is treated the same as
            // having no connection.
            val networkManager = (view.context as? Activity)?.get<NetworkManager>()
            if (networkManager == null || !networkManager.isInternetAvailable()) {
                // The snackbar helper may return null, in which case nothing is shown, but the
                // callback is still skipped.
                view.createActivitySnackbar(
                    view.resources.getString(AlertStrings.general_error_network_connection),
                    colorResId = SnackbarStyles.error_background,
                    textColorResId = SnackbarStyles.error_text,
                    leftIcon = SnackbarIcons.ic_no_checkbox
                )?.show()
                return
            }
            onClickLikesBlock(media.id)
        }

        private fun onCommentsBlockClick(
            onClickCommentsBlock: (String?) -> Unit,
            media: Media,
            view: View
        ) {
            // Same network guard as the likes block, applied before passing the media id.
            val networkManager = (view.context as? Activity)?.get<NetworkManager>()
            if (networkManager == null || !networkManager.isInternetAvailable()) {
                view.createActivitySnackbar(
                    view.resources.getString(AlertStrings.general_error_network_connection),
                    colorResId = SnackbarStyles.error_background,
                    textColorResId = SnackbarStyles.error_text,
                    leftIcon = SnackbarIcons.ic_no_checkbox
                )?.show()
                return
            }
            onClickCommentsBlock(media.id)
        }

        private fun onLikeClick(
            onClickLike: (String?) -> Unit,
            media: Media,
            view: View
        ) {
            // Same network guard, so a like toggle request is sent only when a connection is
            // reported.
            val networkManager = (view.context as? Activity)?.get<NetworkManager>()
            if (networkManager == null || !networkManager.isInternetAvailable()) {
                view.createActivitySnackbar(
                    view.resources.getString(AlertStrings.general_error_network_connection),
                    colorResId = SnackbarStyles.error_background,
                    textColorResId = SnackbarStyles.error_text,
                    leftIcon = SnackbarIcons.ic_no_checkbox
                )?.show()
                return
            }
            onClickLike(media.id)
        }

        private fun onCommentClick(
            onClickComment: (String?) -> Unit,
            media: Media,
            view: View
        ) {
            // Same network guard before opening comments for the media id.
            val networkManager = (view.context as? Activity)?.get<NetworkManager>()
            if (networkManager == null || !networkManager.isInternetAvailable()) {
                view.createActivitySnackbar(
                    view.resources.getString(AlertStrings.general_error_network_connection),
                    colorResId = SnackbarStyles.error_background,
                    textColorResId = SnackbarStyles.error_text,
                    leftIcon = SnackbarIcons.ic_no_checkbox
                )?.show()
                return
            }
            onClickComment(media.id)
        }

        private fun onShareClick(
            onClickSend: (shareUrl: String?) -> Unit,
            media: Media,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            // No network check here, and the share URL is passed rather than the media id.
            onClickSend(media.shareUrl)
        }

        private fun onUserActionsClick(
            onClickUserActions: (media: Media) -> Unit,
            media: Media,
            @Suppress("UNUSED_PARAMETER") view: View
        ) {
            // Passes the whole Media, unlike the other handlers, which pass only an id or URL.
            onClickUserActions(media)
        }

        private fun inflateBinding(context: Context, parent: ViewGroup) =
            DetailFooterBinding.inflate(LayoutInflater.from(context), parent)
    }
}
