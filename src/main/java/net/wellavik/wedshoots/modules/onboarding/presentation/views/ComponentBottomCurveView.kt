/*
 * Draws a closed shape whose top edge is a cubic curve between two movable top points, with
 * straight edges through the bottom points. Moving a top point shifts the stored PointF and
 * invalidates the view, and drawLine then rebuilds the shared path from scratch.
 */
package net.wellavik.wedshoots.modules.onboarding.presentation.views

import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import net.wellavik.wedshoots.features.onboarding.presentation.views.CurvedView

internal class ComponentBottomCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CurvedView(context, attrs, defStyleAttr) {

  /**
   * Zero means not yet computed, and the offsets are computed again on every draw while the width
   * is still zero.
   */
  private var horizontalOffset = 0f
  private var verticalOffset = 0f

  override fun drawLine(topStartPoint: PointF, topEndPoint: PointF, bottomStartPoint: PointF, bottomEndPoint: PointF) {
    // Offsets are derived from the width once it is known
    if (horizontalOffset == 0F) {
      // For a width of 1000 px this gives a horizontal offset of 200 and a vertical offset of 50.
      horizontalOffset = width / CURVE_HORIZONTAL_OFFSET
    }
    if (verticalOffset == 0F) {
      verticalOffset = width / CURVE_VERTICAL_OFFSET
    }

    path.run {
      reset()
      moveTo(topStartPoint.x, topStartPoint.y)
      // The control points sit inward by the horizontal offset and below both ends by the vertical
      // offset, so the top edge bows downward.
      cubicTo(
          topStartPoint.x + horizontalOffset,
          topStartPoint.y + verticalOffset,
          topEndPoint.x - horizontalOffset,
          topEndPoint.y + verticalOffset,
          topEndPoint.x,
          topEndPoint.y
      )
      lineTo(bottomEndPoint.x, bottomEndPoint.y)
      lineTo(bottomStartPoint.x, bottomStartPoint.y)
      close()
    }
  }

  override fun moveTopStartPoint(from: PointF, to: PointF, offset: Float) {
    // The PointF that is passed in is stored as it is and then changed in place.
    topStartPoint = from
    topStartPoint?.movePoint(to, offset)
  }

  override fun moveTopEndPoint(from: PointF, to: PointF, offset: Float) {
    topEndPoint = from
    topEndPoint?.movePoint(to, offset)
  }

  private fun PointF.movePoint(to: PointF, offset: Float) {
    offset(
        x.distanceTo(to.x, offset),
        y.distanceTo(to.y, offset)
    )
    invalidate()
  }

  companion object {
    private const val CURVE_HORIZONTAL_OFFSET = 5F
    private const val CURVE_VERTICAL_OFFSET = 20F
  }
}
