/*
 * Draws a white filled shape between four points for the onboarding screens. Each draw pass
 * replaces any null point with the matching corner of the view, lets the subclass build path from
 * the four points through drawLine, then fills path.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View

import net.wellavik.android.wedshoots.presentation.onboarding.interfaces.OnBoardingAnimation

abstract class OnBoardingCurvedView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), OnBoardingAnimation {

    protected val path = Path()
    protected var topStartPoint: PointF? = null
    protected var topEndPoint: PointF? = null
    private var bottomStartPoint: PointF? = null
    private var bottomEndPoint: PointF? = null
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Unset points fall back to the corners, so a 300x200 view gives a top end of (300,0) and
        // a bottom start of (0,200).
        val sp = topStartPoint ?: PointF(0f, 0f)
        val ep = topEndPoint ?: PointF(width.toFloat(), 0f)
        val sb = bottomStartPoint ?: PointF(0f, height.toFloat())
        val eb = bottomEndPoint ?: PointF(width.toFloat(), height.toFloat())
        drawLine(sp, ep, sb, eb)
        canvas.save()
        canvas.drawPath(path, pathPaint)
    }
    /**
     * path keeps its contents between passes, so whatever it holds after this call is exactly what
     * gets filled.
     */
    abstract fun drawLine(topStartPoint: PointF, topEndPoint: PointF, bottomStartPoint: PointF, bottomEndPoint: PointF)
    abstract fun moveTopStartPoint(from: PointF, to: PointF, offset: Float)
    abstract fun moveTopEndPoint(from: PointF, to: PointF, offset: Float)
}
