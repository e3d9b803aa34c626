package com.lansano.otpublishers.headless.cmp.ui.uiproperty

/**
 * Stand-in written for the consent SDK port's missing font settings of a text (TextProperty):
 * family, name, size (in sp, as text) and style ("bold", "italic", "bold_italic" or none).
 */
data class FontProperty(
    val fontFamily: String? = null,
    val fontName: String? = null,
    val fontSize: String? = null,
    val fontStyle: String? = null
)
