/*
 * Counts clicks on a view. About 200 ms after a click, it calls onDoubleClick if two or more
 * clicks were counted, or onSingleClick for one, and then resets the count.
 */
package app.ui.helpers

import android.os.Handler
import android.os.Looper
import android.view.View

abstract class DoubleClickListener : View.OnClickListener {
    private var clickCount = 0
    private var isClickPending = false
    private var delayMillis: Long = 200 //200 milliseconds delay

    override fun onClick(v: View?) {
        if (!isClickPending) {
            isClickPending = true
            clickCount++
            Handler(Looper.getMainLooper()).postDelayed({
                // Each click posts its own delayed dispatch because isClickPending is cleared
                // right after posting. The first dispatch to run sees the full count and resets
                // it, so later ones find zero and call neither callback.
                dispatchClicks(v, this)
            }, delayMillis)
            isClickPending = false
        }
    }

    abstract fun onSingleClick(v: View)

    abstract fun onDoubleClick(v: View)

    companion object {
        private fun dispatchClicks(v: View?, listener: DoubleClickListener) {
            if (v != null) {
                when {
                    listener.clickCount >= 2 -> listener.onDoubleClick(v)
                    listener.clickCount == 1 -> listener.onSingleClick(v)
                }
            }

            listener.clickCount = 0
        }
    }
}
