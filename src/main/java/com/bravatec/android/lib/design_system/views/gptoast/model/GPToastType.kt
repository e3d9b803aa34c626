package com.bravatec.android.lib.design_system.views.gptoast.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * The look of a [com.bravatec.android.lib.design_system.views.gptoast.GPToast].
 */
sealed class GPToastType {
    data object Default : GPToastType()

    data object Error : GPToastType()

    /**
     * Own icon and background; [textColorRes] 0 keeps the default text colour.
     */
    data class Custom(
        @DrawableRes val iconRes: Int,
        @DrawableRes val backgroundRes: Int,
        @ColorRes val textColorRes: Int = 0,
    ) : GPToastType()
}
