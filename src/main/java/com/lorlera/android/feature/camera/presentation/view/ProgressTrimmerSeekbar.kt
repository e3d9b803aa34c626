/*
 * A horizontal seek bar with a single draggable thumb bitmap, drawn at progressPosition, a pixel x
 * offset. Touch events, seekToTime, setRange and resetToMinPosition all write progressPosition and
 * then invalidate, and onDraw rebuilds thumbRect from it. Drags go through clampProgress, which
 * keeps the thumb between the range limits and the right edge. The pressed-thumb state lives in
 * trimmerSeekbarElement: it is set on ACTION_DOWN, read by handleTouchMove on each ACTION_MOVE,
 * and cleared on ACTION_UP or ACTION_CANCEL.
 */
package com.lorlera.android.feature.camera.presentation.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.camera.TrimmerSeekbar
import app.media2.SliderStyle
import app.resources.StyleableIds

class ProgressTrimmerSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr),
    TrimmerSeekbar {
    /**
     * Obtained lazily on first read, which happens in the thumbBitmap initializer.
     */
    private val styleArray: TypedArray by lazy { obtainStyleArray(context, attrs) }

    val trimmerSeekbarElement = SliderStyle()

    override val barPadding: Float by lazy { halfThumbWidth(this) }

    /**
     * Lazy, so it keeps whatever width the view has at first read and does not follow later
     * layouts.
     */
    override val floatWidth: Float by lazy { viewWidth(this) }

    private val thumbWidth: Float by lazy { bitmapWidth(this) }

    private val thumbHeight: Float by lazy { bitmapHeight(this) }

    var normalizedCurrentPosition = 0f
    private var maxValue: Float = 100f

    private var progressPosition: Float = 0f

    /**
     * The pointer tracked for a drag, captured on ACTION_DOWN from the last pointer in the event.
     */
    private var pointerId = 255

    // The thumb image attribute is required; construction fails without it.
    private val thumbBitmap: Bitmap =
        drawableToBitmap(
            styleArray
                .getDrawable(StyleableIds.progressTrimmerSeekbarThumbImage)
                ?: throw Exception(
                    "Attribute thumb_image from ProgressTrimmerSeekbar " +
                            "view is mandatory",
                ),
        )

    /**
     * This runs after thumbBitmap has read its drawable. If it were moved above that initializer,
     * the array would be recycled before getDrawable runs on it.
     */
    init {
        styleArray.recycle()
    }

    private val paint = Paint()

    private val thumbRect: RectF = RectF()

    var maxRangeLimit = 0f

    private var normalizedMinRangeLimit = 0f

    /**
     * Compares the thumb's right edge as last drawn, minus the margin, with the limit. A limit of
     * 0 means no limit and always gives false.
     */
    fun isRangeLimitReached(rangeLimit: Float, marginsDifference: Int) =
        (this.thumbRect.right - marginsDifference >= rangeLimit && rangeLimit != 0f)

    private var onProgressChanged: ((Float) -> Unit)? = null
    private var onSelectorMoved: (() -> Unit)? = null

    fun setSelectorListeners(
        onSelectorChanged: ((Float) -> Unit)?,
        onSelectorMoved: (() -> Unit)?,
    ) {
        onProgressChanged = onSelectorChanged
        this.onSelectorMoved = onSelectorMoved
        // Reports the current position at once, so the caller is in sync before any touch happens.
        onSelectorChanged?.invoke(progressPosition)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        this.thumbRect.apply {
            left = progressPosition
            right = left + thumbWidth
            top = 0f
            bottom = thumbHeight
        }
        canvas.drawBitmap(this.thumbBitmap, this.thumbRect.left, this.thumbRect.top, paint)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = measureSize(widthMeasureSpec)

        // The view is as tall as the thumb bitmap, whatever the height spec.
        setMeasuredDimension(
            width,
            this.thumbBitmap.height,
        )
    }

    @Synchronized
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }

        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = event.getPointerId(event.pointerCount - 1)
                // A down that misses the thumb is handed to View.onTouchEvent, and pressedThumb
                // stays null, so later moves do nothing.
                getTouchedThumb(event.getX(event.findPointerIndex(pointerId)))?.also {
                    isPressed = true
                    invalidate()
                    // pressedThumb is assigned only after this call, and the previous ACTION_UP
                    // or ACTION_CANCEL cleared it, so the down event does not move the thumb.
                    handleTouchMove(event)
                    parent.requestDisallowInterceptTouchEvent(true)
                    trimmerSeekbarElement.pressedThumb = it
                } ?: return super.onTouchEvent(event)
            }

            MotionEvent.ACTION_MOVE -> {
                if (trimmerSeekbarElement.pressedThumb != null) {
                    handleTouchMove(event)
                    // Only moves report progress. A down or up does not call the listener.
                    onProgressChanged?.invoke(progressPosition)
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                trimmerSeekbarElement.pressedThumb = null
                isPressed = false
                invalidate()
                if (event.actionMasked == MotionEvent.ACTION_UP) performClick()
            }
        }
        return true
    }

    fun setMaxValue(maxValue: Float) = apply {
        this.maxValue = maxValue
    }

    fun seekToTime(currentPosition: Long) {
        val normalizedMaxValue = 100f
        // Example: maxValue 10 and currentPosition 5000 give 5000 / 1000 * 100 / 10 = 50, so
        // progressPosition becomes half the view width.
        val normalizedCurrentPositionValue: Float =
            (currentPosition / 1_000f * normalizedMaxValue) / maxValue

        invalidate()

        // This is not clamped, so it can go past the range limits or the right edge.
        this.progressPosition = (normalizedCurrentPositionValue * this.width) / normalizedMaxValue

        onProgressChanged?.invoke(progressPosition)
    }

    fun setRange(minRangeLimit: Float, maxRangeLimit: Float) {
        // The thumb snaps to the new minimum, and both listeners are notified.
        this.progressPosition = minRangeLimit
        this.normalizedMinRangeLimit = minRangeLimit
        this.maxRangeLimit = maxRangeLimit
        invalidate()
        onProgressChanged?.invoke(progressPosition)
        onSelectorMoved?.invoke()
    }

    /**
     * Reports through the given lambda only, not through onProgressChanged.
     */
    fun resetToMinPosition(position: (Float) -> Unit) {
        this.progressPosition = this.normalizedMinRangeLimit
        position.invoke(this.progressPosition)
        invalidate()
    }

    /**
     * The checks run in order: minimum, then maximum (skipped when it is 0), then the right edge.
     * The right edge check comes last, so it wins when the limits conflict.
     */
    fun clampProgress(axisX: Float) {
        this.progressPosition = axisX

        if (axisX < normalizedMinRangeLimit) {
            progressPosition = normalizedMinRangeLimit
        }

        if (axisX > maxRangeLimit && maxRangeLimit != 0f) {
            progressPosition = maxRangeLimit
        }

        // Example: a width of 500 and a thumb width of 20 cap the position at 480, which keeps the
        // whole bitmap inside the view.
        if (this.progressPosition >= this.width - thumbWidth) {
            this.progressPosition = this.width - thumbWidth
        }
    }

    fun handleTouchMove(event: MotionEvent) {
        try {
            // If the pointer is not in the event, findPointerIndex returns -1 and getX fails. The
            // catch below prints the error and leaves the position unchanged.
            val x = event.getX(event.findPointerIndex(pointerId))
            when {
                SliderStyle.PressedThumb.PROGRESS == trimmerSeekbarElement.pressedThumb -> {
                    clampProgress(x)
                    invalidate()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun isTouchOnThumb(touchX: Float, normalizedThumbValue: Float): Boolean {
        val minThumbX = (normalizedThumbValue) - thumbWidth
        val maxThumbX = (normalizedThumbValue) + thumbWidth
        // Shifting the touch left by one thumb width makes the hit area run from the thumb's left
        // edge to two thumb widths right of it. Example: with a position of 100 and a thumb width
        // of 20, touches from 100 to 140 hit.
        val actualTouchX = touchX - thumbWidth
        return minThumbX <= actualTouchX && actualTouchX <= maxThumbX
    }

    fun getTouchedThumb(
        touchX: Float,
    ): SliderStyle.PressedThumb? = when {
        isTouchOnThumb(touchX, this.progressPosition) -> SliderStyle.PressedThumb.PROGRESS
        else -> null
    }

    @Synchronized
    override fun performClick(): Boolean = super.performClick()

    override fun measureSize(size: Int): Int = super.measureSize(size)

    override fun drawableToBitmap(drawable: Drawable): Bitmap = super.drawableToBitmap(drawable)

    companion object {

        // Lazy, so the bitmap must already be decoded when this is first read.
        private fun halfThumbWidth(seekbar: ProgressTrimmerSeekbar) = 0.5f * seekbar.thumbWidth

        private fun viewWidth(seekbar: ProgressTrimmerSeekbar) = seekbar.width.toFloat()

        private fun obtainStyleArray(
            context: Context,
            attrs: AttributeSet?,
        ): TypedArray = context.obtainStyledAttributes(attrs, StyleableIds.progressTrimmerSeekbar)

        private fun bitmapWidth(seekbar: ProgressTrimmerSeekbar) =
            seekbar.thumbBitmap.width.toFloat()

        private fun bitmapHeight(seekbar: ProgressTrimmerSeekbar) =
            seekbar.thumbBitmap.height.toFloat()
    }
}
