package com.lansano.otpublishers.headless.Public.OTUIDisplayReason

/**
 * Stand-in written for the missing value OtCmpConsentStore.getUiDisplayReason returns: why the
 * consent UI is shown, as a code (-1 when the data gives none) and its text.
 */
class OTUIDisplayReason(val responseCode: Int, val responseMessage: String) {
    override fun toString(): String =
        "OTUIDisplayReason{responseCode=$responseCode, responseMessage='$responseMessage'}"
}
