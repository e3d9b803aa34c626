/*
 * Shapes a view whose top edge is a cubic curve between the two top corners and whose sides and
 * bottom are straight lines. updateCorners rebuilds the inherited path from the four corner
 * points. The animate methods replace a top corner with the given point, shift it toward a target
 * and invalidate so the path is redrawn.
 */
package com.lorlera.android.multi.onboarding.presentation.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import app.picker.CornerShapeView

internal class ComponentBottomCurveView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : CornerShapeView(context, attrs, defStyleAttr) {

  private var controlOffsetX = 0F
  private var controlOffsetY = 0F


  private fun movePoint(point: PointF, to: PointF, offset: Float) {
    point.offset(
      lerp(point.x, to.x, offset),
      lerp(point.y, to.y, offset)
    )

    invalidate()
  }

  override fun updateCorners(
    topStartPoint: PointF,
    topEndPoint: PointF,
    bottomStartPoint: PointF,
    bottomEndPoint: PointF
  ) {
    // Control offsets come from the width only while they are still zero, so a zero width on the
    // first pass means they are computed again later. For example, width 400 gives 80 across and
    // 20 down. Both control points sit 20 below the top corners, which bows the top edge downward.
    controlOffsetX = if (controlOffsetX == 0f) width / 5f else controlOffsetX
    controlOffsetY = if (controlOffsetY == 0f) width / 20f else controlOffsetY

    path.run {
      reset()
      moveTo(topStartPoint.x, topStartPoint.y)
      cubicTo(
        topStartPoint.x + controlOffsetX, topStartPoint.y + controlOffsetY, // control near start
        topEndPoint.x - controlOffsetX, topEndPoint.y + controlOffsetY, // control near end
        topEndPoint.x, topEndPoint.y // end point
      )
      lineTo(bottomEndPoint.x, bottomEndPoint.y)
      lineTo(bottomStartPoint.x, bottomStartPoint.y)
      close()
    }
  }

  override fun animateStartPoints(from: PointF, to: PointF, offset: Float) {
    topEndPoint = from
    topEndPoint?.let { point ->
      movePoint(point, to, offset)
    }
  }

  override fun animateEndPoints(from: PointF, to: PointF, offset: Float) {
    topStartPoint = from
    topStartPoint?.let { point ->
      movePoint(point, to, offset)
    }
  }
}
