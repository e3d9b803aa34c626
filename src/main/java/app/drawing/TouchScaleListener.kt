package app.drawing

import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Lets the user move an editor layer with one finger and scale (up to [maxScale]) and rotate it
 * with two. The callbacks report the touch going down, moving and going up, e.g. to show the
 * bin a layer can be dropped on.
 */
class TouchScaleListener(
    private val maxScale: Float,
    private val onTouchDown: ((View) -> Unit)? = null,
    private val onTouchUp: ((View, MotionEvent) -> Unit)? = null,
    private val onTouchMove: ((View, MotionEvent) -> Unit)? = null,
) : View.OnTouchListener {

    private var lastRawX = 0f
    private var lastRawY = 0f
    private var restartDrag = false
    private var previousSpan = 0f
    private var previousAngle = 0f

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastRawX = event.rawX
                lastRawY = event.rawY
                restartDrag = false
                view.bringToFront()
                onTouchDown?.invoke(view)
            }

            MotionEvent.ACTION_POINTER_DOWN -> if (event.pointerCount == 2) {
                previousSpan = span(view, event)
                previousAngle = angle(view, event)
            }

            MotionEvent.ACTION_MOVE -> {
                if (event.pointerCount >= 2) {
                    val span = span(view, event)
                    if (previousSpan > 0f) {
                        val scale = (view.scaleX * span / previousSpan).coerceIn(MIN_SCALE, maxScale)
                        view.scaleX = scale
                        view.scaleY = scale
                    }
                    previousSpan = span
                    val angle = angle(view, event)
                    view.rotation += angle - previousAngle
                    previousAngle = angle
                } else if (restartDrag) {
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                    restartDrag = false
                } else {
                    view.translationX += event.rawX - lastRawX
                    view.translationY += event.rawY - lastRawY
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
                onTouchMove?.invoke(view, event)
            }

            MotionEvent.ACTION_POINTER_UP -> {
                previousSpan = 0f
                restartDrag = true
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onTouchUp?.invoke(view, event)
        }
        return true
    }

    // getX/getY are in the view's own coordinates, which its scale already shrinks or grows;
    // times that scale the span is the fingers' distance on the parent.
    private fun span(view: View, event: MotionEvent): Float =
        hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) * view.scaleX

    // In the view's own coordinates the fingers' angle is less the view's rotation; adding it
    // back gives the angle on the parent.
    private fun angle(view: View, event: MotionEvent): Float = Math.toDegrees(
        atan2((event.getY(1) - event.getY(0)).toDouble(), (event.getX(1) - event.getX(0)).toDouble())
    ).toFloat() + view.rotation

    private companion object {
        const val MIN_SCALE = 0.5f
    }
}
