package com.lansano.otpublishers.headless.cmp.ui.uiproperty

import android.view.View

/**
 * Stand-in written for the consent SDK port's missing close settings of the TV banner: a close
 * text button (buttonProperty, shown when it has a text), a close icon (iconProperty, its
 * visibility a View constant) and how the close is offered (mode 0 = icon). The banner's data
 * names no close, so by default neither shows.
 */
data class CloseButtonProperty(
    val buttonProperty: ToggleProperty = ToggleProperty(),
    val iconProperty: IconProperty = IconProperty(),
    val useCustomStyle: Boolean = false,
    val mode: Int = -1,
    val buttonStyleProperty: ButtonStyleProperty? = null
) {
    val iconVisibility: Int get() = iconProperty.visibility

    data class IconProperty(val text: String? = null, val visibility: Int = View.GONE)

    /** visibilityFlag is a View constant; enabledFlag is "true" or "false". */
    data class ButtonStyleProperty(val visibilityFlag: Int = View.GONE, val enabledFlag: String? = null)
}
