/*
 * Turns raw touch events into callbacks. A press records its x position, and the release compares
 * its x with that position to report a left or right swipe, or else a tap. Any event with several
 * pointers reports a multi-tap and blocks the swipe on the later release.
 */
package app.gesture

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class SwipeTouchListener(
    private val onSingleTap: ((MotionEvent) -> Unit)? = null,
    private val onMultiTap: ((MotionEvent) -> Unit)? = null,
    private val  onSwipeLeft: (() -> Unit)? = null,
    private val onSwipeRight: (() -> Unit)? = null
) : View.OnTouchListener {

    private var touchStartX = 0f
    /**
     * Never reassigned, so it stays 0.
     */
    private var swipeThreshold = 0
    private var multiTouch = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return event?.run {
            when{
              // Checked first, so the branches below only ever see single-pointer events;
              // returning false here lets the view handle them.
              pointerCount > 1 -> false.also {
                    multiTouch = pointerCount > 1
                    onMultiTap?.invoke(this)
                }
                action == MotionEvent.ACTION_DOWN -> true.also {
                    touchStartX = event.x
                    // This branch only runs with one pointer, so this always clears the flag left
                    // by an earlier gesture.
                    multiTouch = pointerCount > 1
                }
                action == MotionEvent.ACTION_UP -> onSingleTap(event)
                else -> false
            }

        } ?: false
    }

    // Handles the end of a touch: a horizontal swipe or a tap
    private fun onSingleTap(event: MotionEvent) = true.also {
        // With a threshold of 0, a press at x=100 and a release at x=101 fires onSwipeRight; only
        // a release at exactly x=100 counts as a tap.
        if (abs(event.x - touchStartX) > swipeThreshold && !multiTouch) {
            if (event.x > touchStartX) {
                onSwipeRight?.invoke()
            } else {
                onSwipeLeft?.invoke()
            }
        } else {
            onSingleTap?.invoke(event)
        }
    }
}
