/*
 * Abstract view that fills a white path whose shape subclasses define from four corner points. On
 * each draw it resolves every corner, falling back to the view's own bounds for unset ones. It
 * then passes them to updateCorners, which works on the shared path, and fills that path.
 * Subclasses also implement the start and end point animations.
 */
package app.picker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import mediautil.ViewAnimations

internal abstract class CornerShapeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), ViewAnimations {

    /**
     * draw fills whatever this path holds once updateCorners returns, and nothing in this class
     * resets it between frames.
     */
    val path = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = WHITE_COLOR
        style = Paint.Style.FILL
    }

    var topStartPoint: PointF? = null
    var topEndPoint: PointF? = null
    /**
     * These two are private and never assigned in this class, so the bottom corners always fall
     * back to the view's bottom edge.
     */
    private var bottomStartPoint: PointF? = null
    private var bottomEndPoint: PointF? = null

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Points that were not set fall back to the view's own corners
        val topStartPointNotNull = topStartPoint ?: PointF(0f, 0f)
        val topEndPointNotNull = topEndPoint ?: PointF(width.toFloat(), 0f)
        val bottomStartPointNotNull = bottomStartPoint ?: PointF(0f, height.toFloat())
        val bottomEndPointNotNull = bottomEndPoint ?: PointF(width.toFloat(), height.toFloat())

        updateCorners(
            topStartPoint = topStartPointNotNull,
            topEndPoint = topEndPointNotNull,
            bottomStartPoint = bottomStartPointNotNull,
            bottomEndPoint = bottomEndPointNotNull
        )

        canvas.save()
        canvas.drawPath(path, paint)
        canvas.restore()
    }

    abstract fun animateStartPoints(from: PointF, to: PointF, offset: Float)
    abstract fun animateEndPoints(from: PointF, to: PointF, offset: Float)
    abstract fun updateCorners(
        topStartPoint: PointF,
        topEndPoint: PointF,
        bottomStartPoint: PointF,
        bottomEndPoint: PointF
    )

    companion object {
        // In Kotlin 0xFFFFFFFF is a Long literal because it exceeds Int.MAX_VALUE, so toInt() is
        // needed to get the ARGB Int that Paint expects.
        const val WHITE_COLOR = 0xFFFFFFFF.toInt()
    }
}
