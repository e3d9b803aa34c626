package com.lansano.otpublishers.headless.cmp.ui.helper

import android.view.View

/**
 * Stand-in written for the consent SDK port's missing view helper (the TV sheets): gives an icon
 * or button its id again after theming, and makes it a focus stop of the D-pad.
 */
object ViewStyleHelper {

    fun setViewId(view: View, id: Int) {
        view.id = id
        view.isFocusable = true
    }

    fun applyStyle(view: View, id: Int) = setViewId(view, id)

    fun applyIconStyle(view: View, id: Int) = setViewId(view, id)
}
