/*
 * Default view logic for a feed photo item: whoever implements it supplies the views, and these
 * methods set which ones are visible while the item uploads, fails or completes, bind the header
 * and footer, and run the like flow. performLike shows the progress indicator and hands the media
 * to a caller's onLike together with two callbacks. The success callback writes the like state
 * into the media and the footer. The error callback hides the progress indicator. The optional
 * views and hooks default to null, so their calls do nothing unless overridden.
 */
package app.album.gallery

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.extensions.playVisibleAnimation
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.features.feature.album.presentation.views.FeedFooterView
import com.lorlera.android.features.feature.album.presentation.views.FeedHeaderView
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import imageloading.ImageLoadMode

interface FeedPhotoItemView {
    val headerView: FeedHeaderView
    val errorContainer: LinearLayout
    val photoView: ImageView
    val placeholderView: View
    val progressIndicator: CircularProgressIndicator
    val footerView: FeedFooterView
    val heartIcon: ImageView
    /**
     * Runs when a like starts and is passed to the heart animation; when null, nothing runs.
     */
    val onLikeStart: (() -> Unit)?
        get() = null
    /**
     * Runs when a like fails or an item is unliked, and is passed to the heart animation.
     */
    val onErrorAction: (() -> Unit)?
        get() = null

    val statusTextView: TextView?
        get() = null

    val optionalView: View?
        get() = null

    fun showError(isError: Boolean) {
        errorContainer.visibleOrGone(isError)
    }

    /**
     * The onLike implementation must call one of the two callbacks; if it calls neither, the
     * progress indicator stays visible.
     */
    fun performLike(
        media: Media,
        onLike: (
            media: Media,
            updateMedia: (Boolean) -> Unit,
            onError: () -> Unit,
        ) -> Unit
    ) {
        onLikeStart?.invoke()
        progressIndicator.visible()
        onLike(
            media,
            { isLike: Boolean ->
                onLikeToggled(media, isLike)
            },
            {
                progressIndicator.gone()
                onErrorAction?.invoke()
            }
        )
    }

    fun bindHeader(
        media: Media,
        isCompleted: Boolean,
        isAlbumOwner: Boolean,
        canShareMedia: Boolean,
        canDownloadMedia: Boolean,
        dateFormat: String?,
        timeZone: String,
    ) {
        headerView.bindMedia(
            media = media,
            isCompleted = isCompleted,
            userId = media.user?.id.toString(),
            isAlbumOwner = isAlbumOwner,
            canShareMedia = isAlbumOwner || canShareMedia,
            canDownloadMedia = isAlbumOwner || canDownloadMedia,
            dateFormat = dateFormat,
            timeZone = timeZone,
        )
    }

    fun bindFooter(isCompleted: Boolean, media: Media) {
        // The footer is shown only for completed items; while uploading it is hidden entirely.
        if (isCompleted) {
            footerView.visible()
            footerView.updateCountVisibility(media)
        } else {
            footerView.gone()
        }
    }

    /**
     * Shows an indeterminate spinner over the placeholder and hides the heart, footer, optional
     * view and status text.
     */
    fun showUploading() {
        heartIcon.gone()
        optionalView?.gone()
        footerView.gone()
        placeholderView.visible()
        progressIndicator.visible()
        progressIndicator.isIndeterminate = true
        statusTextView?.gone()
    }

    // Written for FeedUploadingVideoViewHolder, which calls it when an item has no upload status:
    // every part of the upload UI is hidden.
    fun hideUploadStatus() {
        placeholderView.gone()
        optionalView?.gone()
        progressIndicator.gone()
        statusTextView?.gone()
    }

    fun loadPhoto(url: String) {
        // An empty url skips the load, so the photo view keeps whatever image it already showed.
        url.takeIf { it.isNotEmpty() }?.let {
            photoView.loadUrl(it, true, null, null, ImageLoadMode.PRIMARY)
        }
    }

    fun bindFooterMedia(media: Media) {
        footerView.bindMedia(media)
    }

    /**
     * Runs when a like succeeds; writes liked into the media so the model matches the footer.
     */
    private fun onLikeToggled(media: Media, isLike: Boolean) {
        media.liked = isLike
        progressIndicator.gone()
        footerView.setLiked(isLike)

        // Only a like plays the heart animation; an unlike goes straight to onErrorAction, the
        // same hook the animation receives.
        if (isLike) {
            heartIcon.playVisibleAnimation(onLikeStart, onErrorAction)
        } else {
            onErrorAction?.invoke()
        }
    }
}
