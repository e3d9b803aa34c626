/*
 * Infers soft keyboard visibility on each global layout pass of the root view by comparing the
 * bottom of its visible window frame with the last one seen: a smaller bottom means shown, a
 * larger one means hidden, and an equal one changes nothing.
 */
package app.album2

import android.graphics.Rect
import android.view.View

class KeyboardVisibilityDetector(
    private val rootView: View,
) {
    /**
     * Starts at 0, so the first layout pass sees a larger bottom and takes the hidden branch.
     */
    private var previousHeight: Int = 0
    private var keyboardOpen = false

    private var onKeyboardShown: ((height: Int) -> Unit)? = null
    private var onKeyboardHidden: (() -> Unit)? = null

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener {
            onLayoutChanged()
        }
    }

    private fun onLayoutChanged() {
        val diff = heightChange()
        when {
            diff > 0 -> {
                keyboardOpen = true
                // Passes the new visible bottom, not the keyboard's height; for example, a bottom
                // moving from 1920 to 1100 gives compareTo 1 and calls the listener with 1100.
                onKeyboardShown?.invoke(previousHeight)
            }
            diff < 0 -> {
                keyboardOpen = false
                onKeyboardHidden?.invoke()
            }
            else -> Unit
        }
    }

    // Positive when the visible frame shrank, negative when it grew.
    private fun heightChange(): Int {
        val oldHeight = previousHeight
        previousHeight = getVisibleBottom()
        return oldHeight.compareTo(previousHeight)
    }

    private fun getVisibleBottom(): Int {
        val visibleFrame = Rect()
        rootView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame.bottom
    }

    fun isKeyboardOpen(): Boolean = keyboardOpen

    fun setOnKeyboardShownListener(listener: ((height: Int) -> Unit)?) {
        onKeyboardShown = listener
    }

    fun setOnKeyboardHiddenListener(listener: (() -> Unit)?) {
        onKeyboardHidden = listener
    }
}
