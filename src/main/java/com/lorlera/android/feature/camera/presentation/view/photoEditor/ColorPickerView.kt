/*
 * Renders a vertical color bar, with a gray ramp in the first fifth of its length followed by a
 * full-saturation hue sweep, and reports the color under a touch through onColorChanged. The bar
 * bitmap is built once on the first draw and discarded when the size changes; its size comes from
 * the screen's display metrics rather than the measure specs. Callers pass touches to
 * handleMotionEvent, which sends DOWN and MOVE events through notifyColorTouch to handleTouchAt to
 * update hue, then to colorAt for the reported color. Orientation 1, the attribute default,
 * rotates the view by -90 degrees and swaps which touch axis is read. The hue survives state save
 * and restore.
 */
package com.lorlera.android.feature.camera.presentation.view.photoEditor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.View

import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater
import com.bravatec.android.lib.android.extensions.toPx

import kotlin.math.pow
import kotlin.math.sqrt

import app.resources.StyleableIds

@Suppress("LargeClass", "TooManyFunctions", "SwallowedException", "UnusedPrivateMember")
class ColorPickerView : View {

    /**
     * Derived from the bar height in setupNumColorsAux, which every draw runs again; it stays zero
     * until the first draw.
     */
    private var grayHeight: Float = 0f
    private var hueHeight: Float = 0f
    private var hueMax: Float = 0f
    /**
     * Current hue in degrees; touches in the gray zone leave it unchanged.
     */
    private var hue: Float = 0f
    private var thumbOffset: Int = 0
    var onColorChanged: ((color: Int) -> Unit)? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {

        isFocusable = true
        isFocusableInTouchMode = true

        val typedArray = context.obtainStyledAttributes(attrs, StyleableIds.colorPickerView)
        // Property initializers, including mOrientation = 0 below, run before this constructor
        // body, so the attribute value is not overwritten.
        mOrientation = typedArray.getInteger(StyleableIds.colorPickerViewOrientation, 1)
        typedArray.recycle()

        if (mOrientation == 1) {
            rotation = -90f
        }
    }

    /**
     * Example: a 500 px bar gives grayHeight 100, hueHeight 400, hueMax 460 and thumbOffset 25;
     * the integer math truncates before the float conversion.
     */
    private fun setupNumColorsAux(hueRectHeight: Int) {
        grayHeight = (hueRectHeight * RATIO_GRAY / 100).toFloat()
        hueHeight = hueRectHeight - grayHeight
        hueMax = grayHeight + 360f
        thumbOffset = hueRectHeight * THUMB_OFFSET / 100
    }

    private var hueColors: HueBitmapCanvas? = null
    private val mPaint: Paint by lazy {
        Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG).apply {
            strokeWidth = 0f
        }
    }
    private var mOrientation: Int = 0

    /**
     * Built on first access and kept afterwards; its height is the bar's length in pixels.
     */
    private val hueRect: Rect by lazy { buildHueRect() }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    private fun handleTouchAt(x: Float, y: Float): Boolean {
        var handled = false

        // Only the coordinate along the bar is tested, with x fixed at 0, so any value within the
        // rect's vertical span counts as handled.
        if (hueRect.contains(0, y.toInt())) {
            // The gray zone keeps the current hue
            if (y >= grayHeight) {
                hue = hueAtY(y)
            }
            handled = true
        }
        return handled
    }

    /**
     * Maps a coordinate along the bar to 0..360 degrees by removing the gray zone and scaling by
     * hueHeight; with grayHeight 100, hueHeight 400 and rect top 0, y 300 becomes 200, and 200 *
     * 360 / 400 gives 180.
     */
    private fun hueAtY(y: Float): Float {
        var y = y
        y -= grayHeight
        val hueHeight = hueHeight
        val hueValue: Float

        // Values before the rect clamp to 0, and values past it clamp to hueHeight, which maps to
        // 360.
        if (y < hueRect.top) {
            y = 0F
            hueValue = y
        } else if (y > hueRect.bottom) {
            y = hueHeight
            hueValue = y
        } else {
            // adjust by rect
            hueValue = y - hueRect.top
        }

        return (hueValue * 360 / hueHeight)
    }

    /**
     * The length is 40% of the screen height in orientation 0 and 95% of the screen width
     * otherwise; both are 0 when the context is not an Activity.
     */
    private fun buildHueRect(): Rect {
        var width: Int
        width = if (mOrientation == 0) {
            percentOfHeight(context, 40)
        } else {
            percentOfWidth(context, 95)
        }
        return Rect(0, 0, 16.toPx(), width)
    }

    /**
     * Inside the gray zone the color is a ramp up from black, so y 50 in a 100 px zone gives
     * 127,127,127. Past the zone it is the current hue at full saturation and value, so
     * handleTouchAt must run first.
     */
    private fun colorAt(y: Int): Int {
        val color: Int
        if (y < grayHeight) {
            val gray = 255 * y / grayHeight
            color = Color.rgb(gray.toInt(), gray.toInt(), gray.toInt())
        } else {
            color = Color.HSVToColor(255, floatArrayOf(hue, 1f, 1f))
        }
        return color
    }

    private fun notifyColorTouch(event: MotionEvent) {

        var valueChanged = false
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            if (mOrientation == 0) {
                valueChanged = handleTouchAt(event.x, event.y)
            } else {
                // In the rotated layout the x axis runs along the bar, shifted by half the thumb
                // offset; colorAt below uses the same shifted value, so hue and color agree.
                valueChanged = handleTouchAt(event.y, event.x - thumbOffset * 0.5F)
            }
        }

        if (valueChanged) {
            if (mOrientation == 0) {
                onColorChanged?.invoke(colorAt(event.y.toInt()))
            } else {
                onColorChanged?.invoke(colorAt((event.x - thumbOffset * 0.5F).toInt()))
            }
        }
    }

    fun handleMotionEvent(event: MotionEvent) {
        if (mOrientation == 0) {
            // Events outside the open interval 0..height on the axis that is read are dropped
            // before any hue update.
            if (!(0 < event.y && event.y < height)) {
                return
            }
        } else {
            if (!(0 < event.x && event.x < height)) {
                return
            }
        }
        notifyColorTouch(event)
    }

    override fun onDraw(canvas: Canvas) {
        drawHueBar(canvas)
    }

    private fun drawHueBar(canvas: Canvas) {
        // An empty rect, as when display metrics are unavailable, skips drawing entirely,
        // including the bitmap build.
        if (hueRect.width() <= 0 || hueRect.height() <= 0) {
            return
        }
        setupNumColorsAux(hueRect.height())

        // construct the color array only once(When set up), it's not gonna
        // change during user touches.
        if (hueColors == null) {
            // Holds one color per pixel row; the gray loop fills the first rows and the hue loop
            // fills the rest.
            val colors = IntArray((hueRect.height() + 0.5f).toInt())
            var index = 0
            var i = 0f
            while (i < grayHeight) {
                val gray =
                    (i * (255 / grayHeight)).toInt()
                colors[index++] = Color.rgb(gray, gray, gray)
                i += 1f
            }

            var hue = 0f
            var row = grayHeight.toInt()
            while (row < hueHeight + grayHeight) {
                colors[row] = Color.HSVToColor(floatArrayOf(hue, 1f, 1f))
                // Hue rises linearly with the row offset from the gray zone, from 0 toward 360
                // across hueHeight rows.
                hue = 1.0f * (row - grayHeight.toInt()) * 360 / hueHeight
                row++
            }

            hueColors = HueBitmapCanvas()

            val bitmap = Bitmap.createBitmap(
                hueRect.width(),
                hueRect.height(),
                Bitmap.Config.ARGB_8888
            )
            hueColors?.apply {
                this.canvas = Canvas(bitmap)
                this.bitmap = bitmap

                //region Draw the color lines, rounding the top and bottom ends of the bar
                hueColors?.bitmap?.let { bitmap ->
                    val radius = bitmap.width * 40 / 100
                    val radiusSquared = radius * radius
                    val bottomY = colors.size - radius
                    val switchCenterX = bitmap.width - radius

                    for (i in colors.indices) {
                        mPaint.color = colors[i]
                        if (i < radius) {
                            // Each top row is drawn between the left arc, centered at (radius,
                            // radius), and the right arc, centered at (switchCenterX, radius). In
                            // the 48 px example row 0 spans x 19..29, widening to 0..48 by row 19.
                            val x = -sqrt(
                                (radiusSquared.toDouble() -
                                    (
                                        i.toDouble() - radius.toDouble()
                                        ).pow(2)
                                    )
                            ).toFloat() + radius
                            val x2 = sqrt(
                                (radiusSquared.toDouble() -
                                    (i.toDouble() - radius.toDouble())
                                    .pow(2.0)
                                )
                            ).toFloat() +
                                switchCenterX
                            this.canvas.drawLine(
                                x,
                                i.toFloat(),
                                x2,
                                i.toFloat(),
                                mPaint
                            )
                        } else {
                            // Bottom rows mirror the top ones, measuring distance from bottomY,
                            // while middle rows span the full width.
                            if (i > bottomY) {
                                val x = -sqrt(
                                    (radiusSquared.toDouble() -
                                        (
                                            i.toDouble() - bottomY.toDouble()
                                            ).pow(2.0)
                                        )
                                ).toFloat() + radius
                                val x2 = sqrt(
                                    (radiusSquared.toDouble() -
                                        (i.toDouble() - bottomY.toDouble())
                                        .pow(2.0)
                                    )
                                ).toFloat() +
                                    switchCenterX
                                this.canvas.drawLine(
                                    x,
                                    i.toFloat(),
                                    x2,
                                    i.toFloat(),
                                    mPaint
                                )
                            } else {
                                this.canvas.drawLine(
                                    0f,
                                    i.toFloat(),
                                    bitmap.width.toFloat(),
                                    i.toFloat(),
                                    mPaint
                                )
                            }
                        }
                    }
                }
                //endregion
            }
        }

        // The bitmap is drawn into hueRect, which has the same size, so no scaling occurs.
        hueColors?.let {
            it.bitmap?.let { bitmap ->
                canvas.drawBitmap(bitmap, null, hueRect, null)
            }
        }
    }

    /**
     * Returns 0 unless the context is an Activity, which leaves the bar empty.
     */
    private fun percentOfHeight(context: Context, pct: Int): Int {

        var metrics: DisplayMetrics? = null
        if (context is Activity) {
            metrics = context.resources.displayMetrics
        }
        if (metrics !== null) {
            return metrics.heightPixels * pct / 100
        } else {
            return 0
        }
    }

    private fun percentOfWidth(context: Context, pct: Int): Int {
        var metrics: DisplayMetrics? = null
        if (context is Activity) {
            metrics = context.resources.displayMetrics
        }
        if (metrics !== null) {
            return metrics.widthPixels * pct / 100
        } else {
            return 0
        }
    }

    /**
     * The measure specs are ignored; the size is fixed at 16 units wide, with the same
     * screen-based length as hueRect.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        if (mOrientation == 0) {
            setMeasuredDimension(16.toPx(), percentOfHeight(context, 40))
        } else {
            setMeasuredDimension(16.toPx(), percentOfWidth(context, 95))
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Clearing the cached bitmap makes the next draw rebuild it.
        hueColors = null
        buildHueRect()
    }

    /**
     * The parent state is nested under "instanceState" and the hue under "hue", and
     * onRestoreInstanceState unpacks the same keys.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("instanceState", super.onSaveInstanceState())
        bundle.putFloat(COLOR, hue)
        return bundle
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        var state: Parcelable? = state
        if (state is Bundle) {
            hue = state.getFloat(COLOR)

            // On API 33 and above, the typed getParcelable overload is used.
            state = if (isTiramisuOrGreater()) {
                state.getParcelable("instanceState", Parcelable::class.java)
            } else {
                state.getParcelable("instanceState")
            }
        }
        super.onRestoreInstanceState(state)
    }

    /**
     * Pairs the cached bar bitmap with a canvas that draws into it.
     */
    inner class HueBitmapCanvas {
        var bitmap: Bitmap? = null
        var canvas: Canvas = Canvas()
    }

    private companion object {
        private const val COLOR = "hue"
        /**
         * Percentages of the bar length given to the gray ramp and to thumbOffset.
         */
        private const val RATIO_GRAY = 20
        private const val THUMB_OFFSET = 5
    }
}
