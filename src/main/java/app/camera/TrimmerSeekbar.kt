package app.camera

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View

/**
 * What the video trimmer's seek bars share: thumb positions are normalized to [0, 100] along the
 * bar, which starts and ends half a thumb in from the view's edges ([barPadding]).
 */
interface TrimmerSeekbar {
    val barPadding: Float
    val floatWidth: Float

    fun performClick(): Boolean

    /** The normalized value [0, 100] at x [position]. */
    fun positionToValue(position: Float): Float {
        val barWidth = floatWidth - 2 * barPadding
        if (barWidth <= 0f) return 0f
        return ((position - barPadding) / barWidth * 100f).coerceIn(0f, 100f)
    }

    /** The x position of the normalized [value] (0 to 100). */
    fun valueToPosition(value: Float): Float = barPadding + value / 100f * (floatWidth - 2 * barPadding)

    /** The width from a measure spec: what the parent allows, or a default when it leaves it open. */
    fun measureSize(size: Int): Int {
        val mode = View.MeasureSpec.getMode(size)
        val specSize = View.MeasureSpec.getSize(size)
        return if (mode == View.MeasureSpec.UNSPECIFIED) DEFAULT_WIDTH else specSize
    }

    fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth.coerceAtLeast(1),
            drawable.intrinsicHeight.coerceAtLeast(1),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}

/** The width a seek bar takes when its parent leaves the width open. */
private const val DEFAULT_WIDTH = 200
