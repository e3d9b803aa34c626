package com.lansano.otpublishers.headless.cmp.ui.helper

import android.view.View

/**
 * Stand-in written for the consent SDK port's missing focus helpers (TvBannerFragment): where the
 * D-pad's left and right keys move the focus from a view, in the layout's direction (start and
 * end swap right to left).
 */
fun setFocusLeft(view: View, targetId: Int) {
    if (UiHelper.isRtl) view.nextFocusRightId = targetId else view.nextFocusLeftId = targetId
}

fun setFocusRight(view: View, targetId: Int) {
    if (UiHelper.isRtl) view.nextFocusLeftId = targetId else view.nextFocusRightId = targetId
}
