/*
 * RecyclerView holder for a feed photo whose upload may still be in progress, built on the
 * FeedPhotoItemView defaults. bindMedia turns the media's upload status into placeholder, progress
 * and error visibility, then binds the photo, header and footer. The click handlers are set once
 * in init and never keep a reference to the bound media. On each click they look up the current
 * Media from the adapter's item list by binding position, and they pass it to the constructor
 * callbacks only when its upload status allows.
 */
package app.album.gallery

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.MediaUploadStatus
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.features.feature.album.presentation.views.FeedFooterView
import com.lorlera.android.features.feature.album.presentation.views.FeedHeaderView
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import app.ui.helpers.DoubleClickListener
import album.adapters.MediaFeedAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import databinding.UploadingPhotoBinding

@Suppress("TooManyFunctions")
class FeedUploadingPhotoViewHolder(
    private val viewBinding: UploadingPhotoBinding,
    private val onClickAvatar: (User) -> Unit,
    private val onClickItem: (mediaId: String) -> Unit,
    private val onClickLike: (
        media: Media,
        onSuccess: (isLike: Boolean) -> Unit,
        onError: () -> Unit
    ) -> Unit,
    private val onClickComment: (mediaId: String) -> Unit,
    private val onClickLikesBlock: (mediaId: String) -> Unit,
    private val onDoubleTap: (
        media: Media,
        onSuccess: (isLike: Boolean) -> Unit,
        onError: () -> Unit,
    ) -> Unit,
    private val onClickUserActions: (media: Media, showInfoBlock: suspend (Boolean) -> Unit) -> Unit,
    private val onClickRetry: (queueId: Long) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root), FeedPhotoItemView {

    /**
     * These lazy views fill in FeedPhotoItemView's abstract views; statusTextView and optionalView
     * are left at their null defaults, so showUploading skips them.
     */
    override val heartIcon: ImageView by lazy { viewBinding.heart.root }
    override val footerView: FeedFooterView by lazy { viewBinding.footer }
    override val placeholderView: View by lazy { viewBinding.placeholder.root }
    override val headerView: FeedHeaderView by lazy { viewBinding.header }
    override val photoView: ImageView by lazy { viewBinding.photo }
    override val progressIndicator: CircularProgressIndicator by lazy { viewBinding.indeterminate.root }
    override val errorContainer: LinearLayout by lazy { viewBinding.retry.root }

    /**
     * Listeners are set once, but the holder is rebound to different items, so every handler
     * resolves the media through currentMediaOf at click time.
     */
    init {
        with(viewBinding.header) {
            onClickAvatar = { onAvatarClick() }
            onClickUserActions = { onUserActionsClick() }
        }
        with(viewBinding.footer) {
            onClickLike = { onLikeClick() }
            onClickComment = { onCommentClick() }
            onClickLikesBlock = { onLikesBlockClick() }
        }
        viewBinding.retry.root.setSafeOnClickListener {
            onRetryClick()
        }
        // A double tap likes the photo and a single tap opens it.
        viewBinding.photo.setOnClickListener(
            object : DoubleClickListener() {
                override fun onDoubleClick(view: View) {
                    with(currentMediaOf()) {
                        // Both taps act only for a completed, non-error upload; a null
                        // uploadStatus fails the == true check, so nothing happens.
                        if (
                            this != null &&
                            uploadStatus?.isCompleted == true &&
                            uploadStatus?.isError == false
                        ) {
                            performLike(this, onDoubleTap)
                        }
                    }
                }

                override fun onSingleClick(view: View) {
                    with(currentMediaOf()) {
                        if (
                            this != null &&
                            uploadStatus?.isCompleted == true &&
                            uploadStatus?.isError == false
                        ) {
                            onClickItem(id)
                        }
                    }
                }
            }
        )
    }

    fun bindMedia(
        media: Media,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
        dateFormat: String?,
        timeZone: String,
    ) {
        Logger.instance
            .withTag("QUEUE_FLOW")
            .log(
                "{feed.PHOTO_VIEW_HOLDER}: bind -> " +
                    "status: ${media.uploadStatus?.state}"
            )

        // A null status counts as neither completed nor error.
        val isCompleted = media.uploadStatus?.isCompleted == true
        val isError = media.uploadStatus?.isError == true

        loadPhoto(media.smallUrl)
        bindUploadStatus(media.uploadStatus)
        // bindHeader also ORs canDownloadMedia with isAlbumOwner, so owners get download rights
        // here too.
        bindHeader(
            media = media,
            isCompleted = isCompleted,
            isAlbumOwner = isAlbumOwner,
            canShareMedia = isAlbumOwner || canShareMedia,
            canDownloadMedia = canDownloadMedia,
            dateFormat = dateFormat,
            timeZone = timeZone,
        )
        bindFooter(isCompleted, media)
        // The heart starts hidden on every bind; only the like animation shows it.
        heartIcon.gone()
        showError(isError)
    }

    /**
     * The progress indicator shows only while uploading without error, but the placeholder stays
     * until completion; for example, isCompleted=false and isError=true hides progress and keeps
     * the placeholder.
     */
    private fun updateUploadState(isCompleted: Boolean, isError: Boolean) {
        progressIndicator.visibleOrGone(!isCompleted && !isError)
        placeholderView.visibleOrGone(!isCompleted)
    }

    private fun bindUploadStatus(status: MediaUploadStatus?) {
        // A null status means the upload is still running, so the indeterminate uploading state is
        // shown.
        if (status == null) {
            showUploading()
        } else {
            updateUploadState(status.isCompleted, status.isError)
        }
    }

    /**
     * A comment is allowed when the upload completed or when isFake() is false; a fake item needs
     * a completed status.
     */
    private fun onCommentClick() = currentMediaOf()?.let { media ->
        if (media.uploadStatus?.isCompleted == true || !media.isFake()) {
            onClickComment(media.id)
        }
    }

    /**
     * Uses the same gate as comments; a like then shows progress through performLike until
     * onClickLike reports back.
     */
    private fun onLikeClick() = currentMediaOf()?.let { media ->
        if (media.uploadStatus?.isCompleted == true || !media.isFake()) {
            performLike(media, onClickLike)
        }
    }

    private fun onLikesBlockClick() = currentMediaOf()?.let { media ->
        if (media.uploadStatus?.isCompleted == true || !media.isFake()) {
            onClickLikesBlock(media.id)
        }
    }

    /**
     * Does nothing when there is no current media or the media has no user.
     */
    private fun onAvatarClick() = currentMediaOf()?.user?.let(onClickAvatar)

    /**
     * The caller receives a suspend callback, so it must call it from a coroutine; it toggles the
     * same indeterminate view that serves as progressIndicator.
     */
    private fun onUserActionsClick() =
        currentMediaOf()?.let { media ->
            onClickUserActions(media) { isVisible ->
                // Shows or hides the loading indicator on the main thread
                withContext(Dispatchers.Main) {
                    viewBinding.indeterminate.root.visibleOrGone(isVisible)
                }
            }
        }

    /**
     * Retry applies only to an errored upload; a missing queueItemId means nothing is retried.
     */
    private fun onRetryClick() = currentMediaOf()?.let { media ->
        if (media.uploadStatus?.isError == true) {
            media.uploadStatus?.queueItemId?.toLong()?.let { queueId ->
                onClickRetry(queueId)
            }
        }
    }

    /**
     * Returns null when the adapter is not a MediaFeedAdapter, when the position is out of range
     * (including -1 for no position, which getOrNull handles) or when the item is not a Media.
     */
    private fun currentMediaOf(): Media? {
        val itemList = (bindingAdapter as? MediaFeedAdapter)?.itemList
        return itemList?.getOrNull(bindingAdapterPosition) as? Media
    }
}
