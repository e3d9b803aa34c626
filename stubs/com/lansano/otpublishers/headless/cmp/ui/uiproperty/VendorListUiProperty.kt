package com.lansano.otpublishers.headless.cmp.ui.uiproperty

/**
 * Stand-in written for the consent SDK port's missing texts of the TV vendor filter
 * (TvVendorListFilterFragment): titles, headers, the vendor type names, the apply button and the
 * background colour.
 */
data class VendorListUiProperty(
    val title: String? = null,
    val filterTitle: String? = null,
    val typeHeader: String? = null,
    val purposeHeader: String? = null,
    val iabVendorText: String? = null,
    val googleVendorText: String? = null,
    val backgroundColor: String? = null,
    val toggleProperty: ToggleProperty? = null
)
