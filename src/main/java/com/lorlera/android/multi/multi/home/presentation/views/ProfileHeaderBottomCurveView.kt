/*
 * Draws a profile header's lower shape as a closed path whose top edge curves between two movable
 * points. onSizeChanged seeds those points from the view size, the animate methods shift them in
 * place, and updateCorners rebuilds the path from all four corners.
 */
package com.lorlera.android.multi.multi.home.presentation.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet

import app.picker.CornerShapeView

internal class ProfileHeaderBottomCurveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CornerShapeView(context, attrs, defStyleAttr) {
    private fun offsetPoint(point: PointF, to: PointF, offset: Float) {
        point.offset(lerp(point.x, to.x, offset), lerp(point.y, to.y, offset))
        invalidate()
    }

    override fun updateCorners(
        topStartPoint: PointF, topEndPoint: PointF, bottomStartPoint: PointF, bottomEndPoint: PointF
    ) {
        with(path) {
            reset()
            moveTo(topStartPoint.x, topStartPoint.y)
            // The control point sits at width / 1.7, which is 100 px on a 170 px view, and at 1.1
            // times bottomStartPoint's y, pulling the curve downward.
            quadTo(width / 1.7F, bottomStartPoint.y * 1.1F, topEndPoint.x, topEndPoint.y)
            lineTo(bottomEndPoint.x, bottomEndPoint.y)
            lineTo(bottomStartPoint.x, bottomStartPoint.y)
            close()
        }
    }

    override fun animateStartPoints(from: PointF, to: PointF, offset: Float) {
        // The from object itself is stored, not a copy, so offsetPoint also changes the caller's
        // PointF.
        topEndPoint = from
        topEndPoint?.also {
            offsetPoint(it, to, offset)
        }
    }

    override fun animateEndPoints(from: PointF, to: PointF, offset: Float) {
        topStartPoint = from
        topStartPoint?.also {
            offsetPoint(it, to, offset)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // With h = 200 the curve starts at y = 180 on the left and ends at y = 154 on the right.
        topStartPoint = PointF(0f, h * 0.9f)
        topEndPoint = PointF(w.toFloat(), h * 0.77f)
    }
}
