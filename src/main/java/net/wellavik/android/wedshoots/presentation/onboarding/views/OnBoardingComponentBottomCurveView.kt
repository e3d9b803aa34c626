/*
 * Builds the fill path of a curved base view as a shape with a curved top edge and a straight
 * bottom. Its two move methods shift the inherited top points toward a target by an offset and
 * then redraw.
 */
package net.wellavik.android.wedshoots.presentation.onboarding.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet

class OnBoardingComponentBottomCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : OnBoardingCurvedView(context, attrs, defStyleAttr) {

    private var horizontalOffset = 0f
    private var verticalOffset = 0f

    override fun drawLine(
        topStartPoint: PointF,
        topEndPoint: PointF,
        bottomStartPoint: PointF,
        bottomEndPoint: PointF
    ) {
        // The offsets are computed once, on the first call with a non-zero width. For example, a
        // width of 1000 gives a horizontal offset of 200 and a vertical offset of 50. While the
        // width is 0 they stay 0 and are computed again on the next call.
        if (horizontalOffset == 0f) {
            horizontalOffset = width / 5f
        }

        if (verticalOffset == 0f) {
            verticalOffset = width / 20f
        }

        with(path) {
            reset()
            moveTo(topStartPoint.x, topStartPoint.y)
            // Both control points sit inward by horizontalOffset and below the end points by
            // verticalOffset. Since y grows downward, the top edge sags between the corners.
            cubicTo(
                topStartPoint.x + horizontalOffset, topStartPoint.y + verticalOffset,
                topEndPoint.x - horizontalOffset, topEndPoint.y + verticalOffset,
                topEndPoint.x, topEndPoint.y
            )
            lineTo(bottomEndPoint.x, bottomEndPoint.y)
            lineTo(bottomStartPoint.x, bottomStartPoint.y)
            close()
        }
    }

    override fun moveTopStartPoint(from: PointF, to: PointF, offset: Float) {
        topStartPoint = from
        // The elvis re-reads the inherited nullable property and returns if it is null. The stored
        // object is the caller's from instance.
        movePoint(topStartPoint ?: return, to, offset)
    }

    override fun moveTopEndPoint(from: PointF, to: PointF, offset: Float) {
        topEndPoint = from
        movePoint(topEndPoint ?: return, to, offset)
    }

    private fun movePoint(point: PointF, to: PointF, offset: Float) {
        // PointF.offset changes the point in place, so the object passed as from is moved as well.
        point.offset(
            point.x.distanceTo(to.x, offset),
            point.y.distanceTo(to.y, offset)
        )
        invalidate()
    }
}
