package com.lansano.otpublishers.headless.cmp.ui.tv

import android.widget.Button
import android.widget.LinearLayout

/**
 * Stand-in written for the consent SDK port's missing arranger of the TV banner's buttons
 * (TvBannerFragment): the buttons placed in the chosen container in the order their settings give
 * (ties keep the given order), and that order kept for the focus wiring (buttons). In the side
 * layout the close text, when shown, comes first.
 */
object TvFocusButtons {

    class FocusButton(val button: Button, val order: Int)

    var buttons: List<FocusButton> = emptyList()
        private set

    fun arrangeButtons(container: LinearLayout, ordered: List<Pair<Button, Int>>, isBottomLayout: Boolean, closeText: Button) {
        buttons = ordered.sortedBy { it.second }.map { FocusButton(it.first, it.second) }
        val start = if (!isBottomLayout && closeText.parent === container) container.indexOfChild(closeText) + 1 else container.childCount
        buttons.forEachIndexed { index, item ->
            (item.button.parent as? LinearLayout)?.removeView(item.button)
            container.addView(item.button, minOf(start + index, container.childCount))
        }
    }
}
