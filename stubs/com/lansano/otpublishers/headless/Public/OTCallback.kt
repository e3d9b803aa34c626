package com.lansano.otpublishers.headless.Public

import com.lansano.otpublishers.headless.Public.Response.OTResponse

/**
 * Stand-in written for the missing callback of OTPublishersHeadlessSDK.startSDK (implemented by
 * app/album2/OneTrustCmpManager and cmp/ui/mobile/fragments/BannerCallback): one answer per start.
 */
interface OTCallback {
    fun onSuccess(otSuccessResponse: OTResponse)

    fun onFailure(otErrorResponse: OTResponse)
}
