/*
 * Shows a zoomable full-size image for a media item and passes zoom gestures from the source view
 * on to isDoingZoom. The last reported scale is kept in zoomScale, so a double tap can decide
 * whether to reset the zoom or only report the tap through onDoubleClicked.
 */
package app.album.gallery

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.bravatec.android.lib.android.extensions.loadUrl
import app.ui.helpers.DoubleClickListener
import databinding.PhotoItemBinding

internal class ZoomableMediaViewHolder(
    private var viewBinding: PhotoItemBinding,
    private val onDoubleClicked: (position: Int, wasZoomed: Boolean) -> Unit,
    private val isDoingZoom: (zoom: Boolean, zoomScale: Float) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    /**
     * Stays 0 until the source reports a zoom; only values above 1 count as zoomed.
     */
    private var zoomScale = 0f
    private var imageUrl: String

    init {
        with(viewBinding) {
            source.setDoingZoom { zoom, zoomScale ->
                notifyZoomChanged(zoom, zoomScale)
            }

            source.setOnClickListener(object : DoubleClickListener() {
                override fun onSingleClick(view: View) {}
                override fun onDoubleClick(view: View) {
                    // A double tap on a zoomed image resets it to its original scale
                    if (zoomScale > 1f) {
                        source.resetZoom()
                        onDoubleClicked(bindingAdapterPosition, true)
                        zoomScale = 1f
                    } else {
                        onDoubleClicked(bindingAdapterPosition, false)
                    }
                }
            })
        }
        imageUrl = ""
    }

    fun loadImage(value: String) {
        with(viewBinding.source) {
            loadUrl(value)
            imageUrl = value
        }
    }

    /**
     * Resets the view only; zoomScale changes only through the zoom callback or a double tap.
     */
    fun resetZoom() = viewBinding.source.resetZoom()

    private fun notifyZoomChanged(zoom: Boolean, zoomScale: Float) {
        this.zoomScale = zoomScale
        isDoingZoom(zoom, zoomScale)
    }

    fun bind(media: Media) {
        loadImage(value = media.bigUrl)
    }
}
