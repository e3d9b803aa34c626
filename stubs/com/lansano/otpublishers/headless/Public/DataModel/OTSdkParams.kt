package com.lansano.otpublishers.headless.Public.DataModel

/**
 * Stand-in written for the missing start parameters of OTPublishersHeadlessSDK.startSDK. The only
 * caller (app/album2/OneTrustCmpManager) builds them empty: SdkParamsBuilder.newInstance().build().
 */
class OTSdkParams private constructor() {

    class SdkParamsBuilder private constructor() {
        fun build(): OTSdkParams = OTSdkParams()

        companion object {
            @JvmStatic
            fun newInstance(): SdkParamsBuilder = SdkParamsBuilder()
        }
    }
}
