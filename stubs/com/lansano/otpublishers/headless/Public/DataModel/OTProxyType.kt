package com.lansano.otpublishers.headless.Public.DataModel

import java.net.URL

/**
 * Stand-in written for the consent SDK's missing kinds of address the app may send through its
 * own proxy (the TV banner's logo).
 */
sealed class OTProxyType(val url: URL) {
    class BannerLogo(url: URL) : OTProxyType(url)
}
