/*
 * Renders one grid cell for an uploading media item: it loads the thumbnail, chooses overlays and
 * progress visuals from the upload status, and shows a retry button on failure. The click
 * listeners are attached once in init and report the holder's current adapter position to the two
 * callbacks. bind is the entry point. It loads the image, hands the status to bindStatus, then
 * sets the video icon and the retry button. Photos get only an indeterminate spinner until they
 * finish, while videos show a determinate percentage or posting text.
 */
package app.album.gallery

import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.MediaUploadStatus
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visible
import net.wellavik.libraries.android.extensions.visibleOrGone
import databinding.UploadItemBinding
import logging.Logger
import net.wellavik.android.wedshoots.R

class UploadViewHolder(
    private val viewBinding: UploadItemBinding,
    val onItemClicked: (Int) -> Unit,
    val onRetryClicked: (Int) -> Unit
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        viewBinding.retry.setSafeOnClickListener {
            // The position is read when the click happens, so it follows item moves. It can be
            // RecyclerView.NO_POSITION while the holder is detached.
            onRetryClicked(bindingAdapterPosition)
        }
        viewBinding.image.setSafeOnClickListener {
            onItemClicked(bindingAdapterPosition)
        }
    }

    /**
     * Photo rule: the spinner shows only while the upload is neither completed nor failed, and the
     * full dark overlay stays until completion. For example, isCompleted=false and isError=true
     * hides the spinner but keeps the cell dimmed.
     */
    private fun bindProgressState(isCompleted: Boolean, isError: Boolean) = with(viewBinding) {
        textProgress.gone()
        progressIndicator.apply {
            visibleOrGone(isCompleted.not() && isError.not())
            setIndeterminate(true)
        }
        circularDarkView.gone()
        fullDarkView.visibleOrGone(isCompleted.not())
    }

    /**
     * Video rule: a status with state IN_PROGRESS and progress 40 shows the circular overlay, a
     * determinate indicator at 40 and the text "40%". POSTING dims the whole cell and shows the
     * posting label.
     */
    private fun bindVideoStatus(status: MediaUploadStatus) = with(viewBinding) {
        fullDarkView.visibleOrGone(status.isIndeterminate || status.isPosting || status.isError)
        circularDarkView.visibleOrGone(status.isInProgress)
        progressIndicator.apply {
            visibleOrGone(status.isIndeterminate || status.isInProgress)
            setIndeterminate(status.isIndeterminate)
        }
        textProgress.visibleOrGone(status.isInProgress || status.isPosting)

        when (status.state) {
            MediaUploadStatus.State.IN_PROGRESS -> {
                // Animation is skipped only for a progress of 0, so the first update jumps without
                // animating.
                progressIndicator.setProgressCompat(status.progress, status.progress != 0)
                textProgress.text = "${status.progress}%"
            }
            MediaUploadStatus.State.POSTING -> {
                textProgress.text = root.resources.getString(R.string.posting)
            }
            else -> {
                textProgress.gone()
            }
        }
    }

    private fun loadImage(url: String) {
        // An empty URL starts no load, so the view keeps whatever image it already holds.
        url.takeIf { it.isNotEmpty() }
            ?.let {
                viewBinding.image.loadUrl(
                    url = it,
                    centerCrop = true,
                    placeholder = R.drawable.album_image_placeholder
                )
            }
    }

    /**
     * A null status is treated as pending, with an indeterminate spinner over a fully dimmed cell.
     * Media types other than PHOTO and VIDEO leave the overlay views as the previous bind left
     * them.
     */
    fun bindStatus(type: Media.Type, status: MediaUploadStatus?) {
        when {
            status != null -> {
                when (type) {
                    Media.Type.PHOTO -> {
                        val isCompleted = status.isCompleted
                        bindProgressState(isCompleted, status.isError)
                    }
                    Media.Type.VIDEO -> bindVideoStatus(status)
                    else -> Unit
                }
            }
            else -> with(viewBinding) {
                progressIndicator.apply {
                    visible()
                    setIndeterminate(true)
                }
                fullDarkView.visible()
                circularDarkView.gone()
                textProgress.gone()
            }
        }
    }

    fun bind(media: Media) {
        val status = media.uploadStatus
        Logger.tag("QUEUE_FLOW")
            .log("{grid.VIEW_HOLDER}: bind -> status: ${status?.state}")

        // A null status counts as neither completed nor failed, so the video icon and the retry
        // button both stay hidden.
        val isCompleted = status?.isCompleted == true
        val isError = status?.isError == true
        loadImage(media.smallUrl)
        bindStatus(media.type, media.uploadStatus)
        viewBinding.videoIcon.visibleOrGone(media.isFakeVideo() && isCompleted)
        viewBinding.retry.visibleOrGone(isError)
    }
}
