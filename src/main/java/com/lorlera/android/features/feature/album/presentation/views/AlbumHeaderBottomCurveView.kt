/*
 * Draws a filled shape whose top edge is a quadratic curve between two upper points and whose
 * lower edge joins the bottom corners. onSizeChanged seeds the upper points from the view size,
 * updateCorners rebuilds the inherited path from all four points, and the animate methods move a
 * stored point in place and redraw.
 */
package com.lorlera.android.features.feature.album.presentation.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import app.picker.CornerShapeView

internal class AlbumHeaderBottomCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CornerShapeView(context, attrs, defStyleAttr) {

    override fun updateCorners(
        topStartPoint: PointF,
        topEndPoint: PointF,
        bottomStartPoint: PointF,
        bottomEndPoint: PointF
    ) = with(path) {
        reset()
        moveTo(topStartPoint.x, topStartPoint.y)
        // The control point sits right of centre at width / 1.8 and 10% below the bottom-start y.
        // With width 360 it lies at x 200, so the curve bows downward between the two upper
        // points.
        quadTo(
            width / 1.8f,
            bottomStartPoint.y * 1.1f,
            topEndPoint.x,
            topEndPoint.y
        )
        lineTo(bottomEndPoint.x, bottomEndPoint.y)
        lineTo(bottomStartPoint.x, bottomStartPoint.y)
        close()
    }

    override fun animateStartPoints(from: PointF, to: PointF, offset: Float) {
        topEndPoint = from
        topEndPoint?.let { movePoint(it, to, offset) }
    }

    override fun animateEndPoints(from: PointF, to: PointF, offset: Float) {
        topStartPoint = from
        topStartPoint?.let { movePoint(it, to, offset) }
    }

    // Shifts the point by the interpolated distance towards the target and redraws the view.
    fun movePoint(current: PointF, to: PointF, offset: Float) {
        val x = lerp(current.x,to.x,offset)
        val y = lerp(current.y,to.y,offset)
        // The PointF passed in is the one stored in topStartPoint or topEndPoint, so this changes
        // the view's own point and not a copy.
        current.offset(x, y)
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Seeds the upper points so the left edge starts lower than the right: with h 200, y is
        // 160 on the left and 130 on the right.
        topStartPoint = PointF(0f, h * 0.8f)
        topEndPoint = PointF(w.toFloat(), h * 0.65f)
    }
}
