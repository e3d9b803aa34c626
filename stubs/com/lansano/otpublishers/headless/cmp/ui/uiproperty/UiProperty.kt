package com.lansano.otpublishers.headless.cmp.ui.uiproperty

/**
 * Stand-in written for the consent SDK port's missing banner settings (TvBannerFragment), built
 * by UiPropertyBuilder from the saved banner data: the texts, the four buttons, the close
 * controls, the logo, the policy link with its QR code and the layout of the buttons ("bottom" or
 * beside the text). A default instance shows nothing.
 */
data class UiProperty(
    val titleProperty: TextProperty? = null,
    val descriptionProperty: TextProperty? = null,
    val iabTitleProperty: TextProperty? = null,
    val iabDescProperty: TextProperty? = null,
    val afterTextProperty: TextProperty? = null,
    val descriptionPosition: String? = null,
    val backgroundColor: String? = null,
    val buttonLayout: String? = null,
    val acceptAllButtonProperty: ToggleProperty = ToggleProperty(),
    val rejectAllButtonProperty: ToggleProperty = ToggleProperty(),
    val showPreferencesButtonProperty: ToggleProperty = ToggleProperty(),
    val vendorListButtonProperty: ToggleProperty? = null,
    val closeButtonProperty: CloseButtonProperty = CloseButtonProperty(),
    val logoProperty: LogoProperty = LogoProperty(),
    val policyLinkProperty: PolicyLinkProperty = PolicyLinkProperty(),
    val qrCodeAriaLabel: String = ""
) {
    fun title(): String? = titleProperty?.text

    fun closeButton(): CloseButtonProperty = closeButtonProperty

    fun qrCodeProperty(): QrCodeProperty = QrCodeProperty(policyLinkProperty.color, policyLinkProperty.text)

    fun qrCodeUrl(): String? = policyLinkProperty.url

    data class LogoProperty(val isLogoEnabled: Boolean = false, val logoUrl: String? = null)

    /** The policy link offered as a QR code; linkType "none" or empty turns it off. */
    data class PolicyLinkProperty(
        val linkType: String? = null,
        val text: String? = null,
        val url: String? = null,
        val color: String? = null,
        val label: String? = null
    ) {
        fun linkType(): String? = linkType

        fun linkText(): String? = text

        fun qrCodeLabel(): Label = Label(label)

        data class Label(private val text: String?) {
            fun text(): String? = text
        }
    }

    data class QrCodeProperty(val fontColor: String?, val formattedText: String?)
}
