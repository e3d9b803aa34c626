package com.lansano.otpublishers.headless.cmp.ui.uiproperty

/**
 * Stand-in written for the consent SDK port's missing texts of the TV SDK-list filter
 * (TvVendorListFilterFragment2): title, purpose header and the apply button.
 */
data class FilterUiData(
    val title: String? = null,
    val purposeHeaderText: String? = null,
    val applyButtonProperty: ToggleProperty? = null
)
