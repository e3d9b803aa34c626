package com.lansano.otpublishers.headless.cmp.ui.datamodels

/**
 * Stand-in written for the consent SDK port's missing view of one purpose group
 * (TvPcDetailFragment), made by PurposeMapper from the group's data: which rows and links its
 * detail sheet shows. A group shows its consent toggle unless consentToggleStatus is -1; the
 * legitimate-interest row needs a legIntStatus; the legal text needs descriptionLegal; the vendor
 * and SDK links need linked vendors or SDKs (firstPartyCookies).
 */
data class PurposeData(
    val showConsent: Boolean,
    val legIntCapable: Boolean,
    val legIntAvailable: Boolean,
    val legIntAllowed: Boolean,
    val showLegIntRow: Boolean,
    val showThirdLink: Boolean,
    val showIab: Boolean,
    val showExtra: Boolean,
    private val legalDescription: Boolean,
    private val secondLinks: Boolean,
    private val legIntSection: Boolean
) {
    fun showLegalDescription(): Boolean = legalDescription

    fun showSecondLinks(): Boolean = secondLinks

    fun hasLegIntSection(): Boolean = legIntSection
}
