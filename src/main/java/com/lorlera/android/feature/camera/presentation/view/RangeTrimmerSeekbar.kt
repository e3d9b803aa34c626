package com.lorlera.android.feature.camera.presentation.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.bravatec.android.lib.android.extensions.toPx
import app.camera.TrimmerSeekbar
import kotlin.math.roundToInt
import app.media2.SliderStyle
import app.resources.ColorIds
import app.resources.StyleableIds

/**
 * A seek bar with a MIN and a MAX thumb that select a range.
 *
 * Thumb positions are kept normalized to `[0, 100]` and mapped to the maximum value
 * given in [setRange]. The selected range can also be dragged as a whole.
 */
class RangeTrimmerSeekbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr),
    TrimmerSeekbar {

    /**
     * The normalized position of the MIN thumb, in the range `[0, 100]`.
     */
    private var normalizedMinValue = 0f

    /**
     * The normalized position of the MAX thumb, in the range `[0, 100]`.
     */
    private var normalizedMaxValue = 100f

    /**
     * The largest allowed normalized distance between the two thumbs.
     */
    private var maxGap = 0f

    /**
     * The normalized touch position of the previous event while both thumbs are dragged.
     */
    private var lastTouchX = 0f

    /**
     * The normalized touch position of the current event while both thumbs are dragged.
     */
    private var currentTouchX = 0f

    /**
     * The normalized distance between the two thumbs. It is kept when both thumbs
     * are dragged together.
     */
    private var rangeWidth = 0f

    /**
     * The minimum separation that is allowed between the two thumbs: one unit of the
     * maximum value, normalized.
     */
    private val minSeparation: Float get() = 1f / maxValue * 100

    /**
     * A callback that receives the selected minimum and maximum values.
     */
    private var onRangeChanged: ((Float, Float) -> Unit)? = null

    private var onFinalRangeValue: (() -> Unit)? = null
    private var onMinOrBothChanged: ((Float, Float) -> Unit)? = null
    private var onMaxChanged: ((Float) -> Unit)? = null
    private var onDrawn: (() -> Unit)? = null

    /**
     * Sets the listeners and reports the current selected range to [onRangeChanged].
     */
    fun setListeners(
        onRangeChanged: (minValue: Float, maxValue: Float) -> Unit,
        onFinalRangeValue: () -> Unit,
        onMinOrBothRangeValueChanged: ((percentageLeft: Float, percentageRight: Float) -> Unit)?,
        onMaxRangeChanged: ((percentageRight: Float) -> Unit)?,
        onDrawn: () -> Unit,
    ) {
        this.onRangeChanged = onRangeChanged
        this.onFinalRangeValue = onFinalRangeValue
        this.onMinOrBothChanged = onMinOrBothRangeValueChanged
        this.onMaxChanged = onMaxRangeChanged
        this.onDrawn = onDrawn
        // Before setRange, maxValue is 0, so this reports 0 and 0.
        onRangeChanged.invoke(selectedMinValue, selectedMaxValue)
    }

    private var pointerId: Int = 255

    /**
     * The minimum value of the range: the normalized minimum value mapped to the
     * maximum range value.
     */
    private val selectedMinValue: Float
        get() = normalizedMinValue / 100 * maxValue

    /**
     * The maximum value of the range: the normalized maximum value mapped to the
     * maximum range value.
     */
    private val selectedMaxValue: Float
        get() = normalizedMaxValue / 100 * maxValue

    /**
     * The left edge of the selection, in pixels, as last drawn.
     */
    val startValue get() = selectedRect.left

    /**
     * The right edge of the selection, in pixels, as last drawn.
     */
    val endValue get() = selectedRect.right

    /**
     * The maximum range value that the normalized values are mapped to.
     */
    private var maxValue: Float = 0f

    private val rightRect = RectF()
    private val leftRect = RectF()
    private val selectedRect = RectF()

    private val styleArray: TypedArray by lazy { obtainStyleArray(context, attrs) }

    val trimmerSeekbarElement = createElement()

    init {
        styleArray.recycle()
    }

    /**
     * This is cached on first read, so a read before layout stays 0.
     */
    override val floatWidth: Float by lazy { viewWidth(this) }
    private val thumbWidth: Float by lazy { defaultThumbWidth() }
    private val thumbHeight: Float by lazy { defaultThumbHeight() }

    override val barPadding: Float by lazy { halfThumbWidth(this) }

    /**
     * The margin in pixels that is used to expand the touch area of the thumbs when the user
     * touches them. This is done to make it easier for the user to touch the thumbs, even
     * if they are not very accurate with their touches.
     */
    private val touchMargin: Int = 15.toPx()

    /**
     * The paint for the areas outside the selected range.
     */
    private val overlayPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.FILL
        color = context.getColor(ColorIds.overlayColor)
        // This is set after color, so it replaces the color's own alpha with 177 of 255.
        alpha = 177
    }

    private fun setNormalizedMaxValue(value: Float) {
        // The value is kept no lower than the MIN value before separation is enforced.
        this.normalizedMaxValue = Math.max(value, normalizedMinValue)

        // Enforce separation constraints.
        enforceSeparation(false)
    }

    private fun setNormalizedMinValue(value: Float) {
        this.normalizedMinValue = Math.min(value, normalizedMaxValue)

        // Enforce separation constraints.
        enforceSeparation(true)
    }

    /**
     * Keeps the two thumbs at least [minSeparation] and at most [maxGap] apart by adjusting
     * the minimum or maximum value as needed.
     */
    fun enforceSeparation(leftThumb: Boolean) {
        // Each branch moves only the dragged thumb. The minimum separation is applied first and
        // maxGap second, so maxGap wins when they conflict. Example: maxValue 50 gives a
        // separation of 2. With maxGap 40 and min 10, dragging max to 60 leaves it at 50.
        if (leftThumb) {
            if (normalizedMinValue >= normalizedMaxValue - minSeparation) {
                normalizedMinValue = normalizedMaxValue - minSeparation
            }

            if (normalizedMaxValue - normalizedMinValue >= maxGap) {
                normalizedMinValue = normalizedMaxValue - maxGap
            }
        } else {
            if (normalizedMaxValue <= normalizedMinValue + minSeparation) {
                normalizedMaxValue = normalizedMinValue + minSeparation
            }

            if (normalizedMaxValue - normalizedMinValue >= maxGap) {
                normalizedMaxValue = normalizedMinValue + maxGap
            }
        }
        // This is kept in step so that a later BOTH drag keeps the current width.
        rangeWidth = normalizedMaxValue - normalizedMinValue
    }

    /**
     * Sets the maximum range value and the largest selectable gap, then reports the
     * selected range.
     */
    fun setRange(maxGap: Float, maxValue: Float) {
        this.maxValue = maxValue

        // maxGap is capped at maxValue and then normalized. For example, 30 of 60 gives 50, and
        // anything at or above maxValue gives 100. A maxValue of 0 yields NaN.
        this.maxGap = (Math.min(maxGap, maxValue) / maxValue) * 100

        // On the first call, with the thumbs at 0 and 100, the following call pulls MAX down so
        // that the selection spans maxGap.
        rangeWidth = this.maxGap

        // Enforce separation.
        enforceSeparation(false)

        invalidate()

        onRangeChanged?.invoke(selectedMinValue, selectedMaxValue)
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // This is recomputed on every draw, so startValue and endValue reflect the last drawn
        // frame.
        this.selectedRect.apply {
            top = thumbHeight
            left = valueToPosition(normalizedMinValue)
            bottom = 0f
            right = valueToPosition(normalizedMaxValue)
        }

        this.leftRect.apply {
            left = 0f
            top = thumbHeight
            bottom = 0f
            right = selectedRect.left
        }

        this.rightRect.apply {
            left = selectedRect.right
            top = thumbHeight
            right = this@RangeTrimmerSeekbar.width.toFloat()
            bottom = 0f
        }

        canvas.drawRect(this.leftRect, overlayPaint)
        canvas.drawRect(this.rightRect, overlayPaint)
        canvas.drawRect(this.selectedRect, getRangePaint())
        onDrawn?.invoke()
    }

    /**
     * A new Paint is created on each draw. Its color follows isPressed.
     */
    private fun getRangePaint(): Paint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = with(trimmerSeekbarElement) {
            this@with.barPressedColor.takeIf { isPressed } ?: barColor
        }
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height is always thumbHeight, whatever heightMeasureSpec asks.
        setMeasuredDimension(
            measureSize(widthMeasureSpec),
            thumbHeight.roundToInt(),
        )
    }

    @Synchronized
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) {
            return false
        }
        // isPressed is set on every event, including touches off the thumbs, and is cleared on
        // ACTION_UP, ACTION_CANCEL and on a down that misses the thumbs and the selection.
        isPressed = true
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = event.getPointerId(event.pointerCount - 1)
                getTouchedThumb(event.getX(event.findPointerIndex(pointerId)))?.also {
                    // pressedThumb was cleared on the previous ACTION_UP or ACTION_CANCEL, so on
                    // down this call only records lastTouchX as the drag anchor.
                    handleTouchMove(event)
                    parent?.requestDisallowInterceptTouchEvent(true)
                    trimmerSeekbarElement.pressedThumb = it
                } ?: run {
                    isPressed = false
                    return super.onTouchEvent(event)
                }
            }

            MotionEvent.ACTION_MOVE -> {
                if (trimmerSeekbarElement.pressedThumb != null) {
                    handleTouchMove(event)
                    onRangeChanged?.invoke(selectedMinValue, selectedMaxValue)
                }
            }

            MotionEvent.ACTION_UP -> {
                isPressed = false
                // On release, MIN and MAX take the final touch position, while BOTH ignores
                // non-move events.
                handleTouchMove(event)
                trimmerSeekbarElement.pressedThumb = null
                onFinalRangeValue?.invoke()
                performClick()
            }

            MotionEvent.ACTION_CANCEL -> {
                isPressed = false
                trimmerSeekbarElement.pressedThumb = null
                invalidate()
            }
        }
        return true
    }

    fun getTouchedThumb(
        touchX: Float,
    ): SliderStyle.PressedThumb? = when {
        // The checks run MIN, then MAX, then BOTH, so where the zones overlap the MIN thumb wins.
        isTouchOnMin(touchX, this.normalizedMinValue) -> SliderStyle.PressedThumb.MIN
        isTouchOnMax(touchX, this.normalizedMaxValue) -> SliderStyle.PressedThumb.MAX
        isTouchOnBoth(touchX) -> SliderStyle.PressedThumb.BOTH
        else -> null
    }

    /**
     * Checks if the current touch event is on the MIN thumb.
     *
     * @param touchX The X-coordinate of the touch event.
     * @return True if the touch event is on the MIN thumb, false otherwise.
     */
    fun isTouchOnMin(touchX: Float, normalizedThumbValue: Float): Boolean {
        val minThumbX = valueToPosition(normalizedThumbValue) + touchMargin

        val maxThumbX = minThumbX + (thumbWidth * 2)
        val actualTouchX = touchX - thumbWidth
        // Take p as the thumb's pixel position, m as touchMargin and w as thumbWidth. A hit means
        // touchX lies in [p - m + w, p + m + 3w]. Example: p 100, m 15 and w 5 give 90 to 120.
        return minThumbX - (touchMargin * 2) <= actualTouchX && actualTouchX <= maxThumbX
    }

    /**
     * Checks if the current touch event is on the MAX thumb.
     *
     * @param touchX The X-coordinate of the touch event.
     * @return True if the touch event is on the MAX thumb, false otherwise.
     */
    fun isTouchOnMax(touchX: Float, normalizedThumbValue: Float): Boolean {
        val maxThumbX = valueToPosition(normalizedThumbValue) - touchMargin

        val minThumbX = maxThumbX - (thumbWidth * 2)
        val maxThumbXWithMargin = maxThumbX + (touchMargin * 2)
        val actualTouchX = touchX - thumbWidth
        // A hit means touchX lies in [p - m - w, p + m + w] around the thumb position p. Example:
        // p 300, m 15 and w 5 give 280 to 320.
        return minThumbX <= actualTouchX && actualTouchX <= maxThumbXWithMargin
    }

    /**
     * Checks if the touch event is within the selected portion, between the two thumbs.
     */
    fun isTouchOnBoth(touchX: Float): Boolean {
        val minThumbX = (valueToPosition(normalizedMinValue) + touchMargin) + (thumbWidth * 2)
        val maxThumbX = (valueToPosition(normalizedMaxValue) - touchMargin) - (thumbWidth * 2)
        val actualTouchX = touchX - thumbWidth

        // A hit means touchX lies in [minPos + m + 3w, maxPos - m - w]. With thumbs at 100 and
        // 300, m 15 and w 5, that is 130 to 280. The zone is empty when the thumbs are close
        // together.
        return minThumbX <= actualTouchX && actualTouchX <= maxThumbX
    }

    /**
     * Moves both thumbs simultaneously based on the difference in `lastTouchX` and `currentTouchX`.
     */
    fun moveBothThumbs() {
        // The leading edge is clamped first and the other thumb is derived from it, so rangeWidth
        // is kept at the ends. Example: min 70, max 90, width 20 and a +15 drag give max 100 and
        // min 80. Equal touches take the else branch and change nothing.
        if (currentTouchX > lastTouchX) {

            this.normalizedMaxValue = (normalizedMaxValue + (currentTouchX - lastTouchX))
                .coerceAtMost(100f)

            this.normalizedMinValue = normalizedMaxValue - rangeWidth
        } else {

            this.normalizedMinValue = (normalizedMinValue - (lastTouchX - currentTouchX))
                .coerceAtLeast(0f)

            this.normalizedMaxValue = normalizedMinValue + rangeWidth
        }
    }

    /**
     * Handles touch events when the user is interacting with the thumbs of the slider.
     *
     * @param event MotionEvent object containing details about the touch event.
     */
    fun handleTouchMove(event: MotionEvent) {
        // getX throws when this index is -1. The try block catches the error and logs it.
        val pointerIndex: Int = event.findPointerIndex(pointerId)
        try {

            if (event.action == MotionEvent.ACTION_DOWN) {
                lastTouchX = positionToValue(event.getX(pointerIndex))
            }

            when {
                SliderStyle.PressedThumb.MIN == trimmerSeekbarElement.pressedThumb -> {
                    setNormalizedMinValue(positionToValue(event.getX(pointerIndex)))
                    // Listeners receive positions converted with valueToPosition, not normalized
                    // values.
                    onMinOrBothChanged?.invoke(
                        valueToPosition(normalizedMinValue),
                        valueToPosition(normalizedMaxValue),
                    )
                }

                SliderStyle.PressedThumb.MAX == trimmerSeekbarElement.pressedThumb -> {
                    setNormalizedMaxValue(positionToValue(event.getX(pointerIndex)))
                    onMaxChanged?.invoke(valueToPosition(normalizedMaxValue))
                }

                SliderStyle.PressedThumb.BOTH == trimmerSeekbarElement.pressedThumb -> {
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        currentTouchX = positionToValue(event.getX(pointerIndex))

                        moveBothThumbs()

                        // This is updated after each move, so the next delta is measured from this
                        // event.
                        lastTouchX = positionToValue(event.getX(pointerIndex))

                        this.onMinOrBothChanged?.invoke(
                            valueToPosition(normalizedMinValue),
                            valueToPosition(normalizedMaxValue),
                        )
                    }
                }
            }

            invalidate()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun createElement(): SliderStyle = SliderStyle(
        barColor = styleArray.getColor(
            StyleableIds.rangeTrimmerSeekbarBarColor,
            context.getColor(ColorIds.barColor),
        ),
        barPressedColor = styleArray.getColor(
            StyleableIds.rangeTrimmerSeekbarBarPressedColor,
            context.getColor(ColorIds.barPressedColor),
        ),
    )

    override fun positionToValue(position: Float): Float =
        super.positionToValue(position)

    override fun valueToPosition(value: Float): Float =
        super.valueToPosition(value)

    override fun measureSize(size: Int): Int = super.measureSize(size)

    @Synchronized
    override fun performClick(): Boolean = super.performClick()

    companion object {
        private fun halfThumbWidth(seekbar: RangeTrimmerSeekbar) = 0.5f * seekbar.thumbWidth

        private fun viewWidth(seekbar: RangeTrimmerSeekbar) = seekbar.width.toFloat()

        private fun defaultThumbWidth(): Float =
            5.toPx().toFloat()

        private fun defaultThumbHeight(): Float =
            55.toPx().toFloat()

        private fun obtainStyleArray(context: Context, attrs: AttributeSet?): TypedArray =
            context.obtainStyledAttributes(attrs, StyleableIds.rangeTrimmerSeekbar)
    }
}
