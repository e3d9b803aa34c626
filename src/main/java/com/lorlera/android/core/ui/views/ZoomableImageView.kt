// Stand-in: the project lacks this class. Written from its callers (ZoomableMediaViewHolder, photo_item layout):
// an image view that zooms with a pinch, reports (zooming, scale) through setDoingZoom and goes back to its
// original scale on resetZoom(). Taps still reach the click listener.
package com.lorlera.android.core.ui.views

import android.content.Context
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

class ZoomableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var doingZoom: ((Boolean, Float) -> Unit)? = null
    private var zoomScale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            if (scaleType != ScaleType.MATRIX) {
                // Keeps the fitted image where it is when the zoom starts.
                val fitted = Matrix(imageMatrix)
                scaleType = ScaleType.MATRIX
                imageMatrix = fitted
            }
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val newScale = (zoomScale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            val factor = newScale / zoomScale
            zoomScale = newScale
            imageMatrix = Matrix(imageMatrix).apply { postScale(factor, factor, detector.focusX, detector.focusY) }
            doingZoom?.invoke(zoomScale > MIN_SCALE, zoomScale)
            return true
        }
    })

    fun setDoingZoom(listener: (Boolean, Float) -> Unit) {
        doingZoom = listener
    }

    fun resetZoom() {
        zoomScale = MIN_SCALE
        scaleType = ScaleType.FIT_CENTER
        doingZoom?.invoke(false, zoomScale)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (scaleDetector.isInProgress) return true
        return super.onTouchEvent(event)
    }

    private companion object {
        const val MIN_SCALE = 1f
        const val MAX_SCALE = 4f
    }
}
