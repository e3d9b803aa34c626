package curves

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

/**
 * The white curved shape at the bottom of the onboarding presentation. Its upper edge is a curve
 * from a start point (right edge) to an end point (left edge); both move between two positions as
 * the user drags the onboarding pages (offset 0 to 1). Everything below the curve is filled.
 */
class CurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    private var startPoint: PointF? = null
    private var endPoint: PointF? = null

    /** Moves the start point (right edge) from [startStart] towards [endStart] by [offset]. */
    fun animateStartPoints(startStart: PointF, endStart: PointF, offset: Float) {
        startPoint = interpolate(startStart, endStart, offset)
        invalidate()
    }

    /** Moves the end point (left edge) from [startEnd] towards [endEnd] by [offset]. */
    fun animateEndPoints(startEnd: PointF, endEnd: PointF, offset: Float) {
        endPoint = interpolate(startEnd, endEnd, offset)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val start = startPoint ?: PointF(width.toFloat(), height * 0.5f)
        val end = endPoint ?: PointF(0f, height * 0.3f)
        path.reset()
        path.moveTo(start.x, start.y)
        path.quadTo((start.x + end.x) / 2f, maxOf(start.y, end.y), end.x, end.y)
        path.lineTo(0f, height.toFloat())
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        canvas.drawPath(path, paint)
    }

    private fun interpolate(from: PointF, to: PointF, offset: Float) =
        PointF(from.x + (to.x - from.x) * offset, from.y + (to.y - from.y) * offset)
}
