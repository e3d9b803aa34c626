/*
 * Draws a white filled shape whose outline a subclass builds. On each draw it resolves four corner
 * points, using the view's own corners for any null point, and passes them to drawLine. It then
 * fills the shared path. Subclasses own the path contents and move the top corners through the two
 * move methods.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

abstract class CurvedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), Animation {

    protected val path = Path()
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        this.style = Paint.Style.FILL
    }

    protected var topStartPoint: PointF? = null
    protected var topEndPoint: PointF? = null
    private var bottomStartPoint: PointF? = null
    private var bottomEndPoint: PointF? = null

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // A null point falls back to the view bounds: a 300x200 view gives top end (300,0) and
        // bottom end (300,200).
        val topStart = topStartPoint ?: PointF(0f, 0f)
        val topEnd = topEndPoint ?: PointF(width.toFloat(), 0f)
        val BottomStart = bottomStartPoint ?: PointF(0f, height.toFloat())
        val BottomEnd = bottomEndPoint ?: PointF(width.toFloat(), height.toFloat())

        drawLine(
            topStart,
            topEnd,
            BottomStart,
            BottomEnd
        )

        canvas.save()
        // Fills whatever drawLine left in path, so drawLine has to rebuild the outline before it
        // returns.
        canvas.drawPath(path, pathPaint)
    }

    abstract fun drawLine(
        topStartPoint: PointF,
        topEndPoint: PointF,
        bottomStartPoint: PointF,
        bottomEndPoint: PointF
    )

    abstract fun moveTopEndPoint(from: PointF, to: PointF, offset: Float)
    abstract fun moveTopStartPoint(from: PointF, to: PointF, offset: Float)
}
