package com.lansano.otpublishers.headless.cmp.ui.uiproperty

/**
 * Stand-in written for the consent SDK port's missing text settings (the TV banner, the opt-out
 * dialogs): the text, its colour (color and textColor name the same value), its alignment
 * ("left", "center", "right" or none) and font.
 */
data class TextProperty(
    val text: String? = null,
    val color: String? = null,
    val textAlignment: String? = null,
    val fontProperty: FontProperty = FontProperty(),
    val visibility: String? = null
) {
    val textColor: String? get() = color
}
