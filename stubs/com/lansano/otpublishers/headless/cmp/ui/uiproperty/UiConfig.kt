package com.lansano.otpublishers.headless.cmp.ui.uiproperty

/**
 * Stand-in written for the consent SDK port's missing settings of the TV filter sheets
 * (TvVendorListFilterFragment, TvVendorListFilterFragment2): background, text and button colours,
 * the button texts and the accessibility texts.
 */
data class UiConfig(
    val backgroundColor: String? = null,
    val textProperty: TextProperty? = null,
    val buttonTextProperty: TextProperty? = null,
    val adapterTextProperty: AdapterTextProperty? = null,
    val toggleProperty: ToggleProperty? = null,
    val clearButtonText: String? = null,
    val accessibilityLabel: String? = null,
    val accessibilityDescription: String? = null,
    val announcementText: String? = null,
    val filterAccessibilityText: String? = null,
    val backIconLabel: Label? = null
) {
    val clearText: String? get() = clearButtonText

    val backIconProperty: Label? get() = backIconLabel

    data class AdapterTextProperty(val adapterColor: String?)

    data class Label(val labelText: String?) {
        val contentDescription: String? get() = labelText
    }
}
