/*
 * Draws two round thumbs over a trimmer bar at the horizontal positions held in
 * videoTrimmerDecoratorReferences. startValue and endValue become the circle centers, and both
 * circles sit on the vertical middle of a fixed 55-unit band. Thumb colors come from styled
 * attributes, with resource colors as defaults. The pressed state enlarges the radius and switches
 * the color. Assigning new references triggers a redraw, so callers move the thumbs by setting
 * that property.
 */
package com.lorlera.android.feature.camera.presentation.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.lorlera.android.feature.camera.presentation.models.VideoTrimmerDecoratorReferences
import com.bravatec.android.lib.android.extensions.toPx

import app.resources.ColorIds
import app.resources.StyleableIds

class RangeTrimmerSeekbarDecorator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val styleArray by lazy {
        context.obtainStyledAttributes(attrs, StyleableIds.rangeTrimmerSeekbarDecorator)
    }
    private val thumbColor by lazy {
        styleArray.getColor(
            StyleableIds.rangeTrimmerSeekbarDecoratorThumbColor,
            context.getColor(ColorIds.thumbColorDefault)
        )
    }
    private val pressedThumbColor by lazy {
        styleArray.getColor(
            StyleableIds.rangeTrimmerSeekbarDecoratorPressedThumbColor,
            context.getColor(ColorIds.pressedThumbColorDefault)
        )
    }
    /**
     * Reading both lazy colors here caches them before the typed array is recycled; a first read
     * after recycle() would query a recycled array.
     */
    init {
        thumbColor
        pressedThumbColor
        styleArray.recycle()
    }
    private val thumbHeight by lazy { 55.toPx().toFloat() }

    private val rectStart = RectF()
    private val rectEnd = RectF()

    var videoTrimmerDecoratorReferences: VideoTrimmerDecoratorReferences? = null
        set(value) {
            field = value
            invalidate()
        }

    private fun getThumbPaint() =
        Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            // The color is chosen each time a paint is built, so it follows isPressed at draw
            // time.
            color = pressedThumbColor.takeIf { isPressed } ?: thumbColor
        }

    /**
     * The radius is 8 units converted to px while pressed and 6 otherwise, and it is recomputed on
     * every call.
     */
    private fun getThumbRadius() = (if (isPressed) 8 else 6).toPx()

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Nothing is drawn until references are set.
        videoTrimmerDecoratorReferences?.let {

            // Example: with startValue 100, a radius of 6 px and thumbHeight 55 px, the oval spans
            // x 94..106 and y between 21.5 and 33.5, centered at y 27.5.
            rectStart.left = it.startValue - getThumbRadius()
            rectStart.top = thumbHeight * 0.5f + getThumbRadius()
            rectStart.right = it.startValue + getThumbRadius()
            rectStart.bottom = thumbHeight * 0.5f - getThumbRadius()

            rectEnd.left = it.endValue - getThumbRadius()
            rectEnd.top = thumbHeight * 0.5f + getThumbRadius()
            rectEnd.right = it.endValue + getThumbRadius()
            rectEnd.bottom = thumbHeight * 0.5f - getThumbRadius()

            canvas.drawOval(rectStart, getThumbPaint())
            canvas.drawOval(rectEnd, getThumbPaint())
        }
    }
}
