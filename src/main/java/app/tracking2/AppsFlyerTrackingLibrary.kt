/*
 * Wraps the AppsFlyer SDK as a TrackingLibrary. The SDK instance is built lazily from the dev key
 * and the optional customer id. Consent decides whether the SDK is started or stopped, and events
 * are forwarded with their parameter map.
 */
package app.tracking2

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class AppsFlyerTrackingLibrary(
    private val context: Context,
    devKey: String,
    customerUserId: String?,
    track: Boolean
) : TrackingLibrary {

    companion object {
        private fun createAppsFlyerLib(devKey: String, library: AppsFlyerTrackingLibrary,
                                       customerUserId: String?): AppsFlyerLib {
            // The conversion listener is null, so no attribution callbacks are received here.
            val lib = AppsFlyerLib.getInstance().init(devKey, null, library.context)
            if (customerUserId != null) {
                lib.setCustomerUserId(customerUserId)
            }
            return lib
        }
    }

    /**
     * Although lazy, this is first read during init through changePrivacyConsent, so the SDK is
     * set up when the object is constructed.
     */
    private val appsFlyerLib: AppsFlyerLib by lazy { createAppsFlyerLib(devKey,
        library = this@AppsFlyerTrackingLibrary, customerUserId) }

    init {
        changePrivacyConsent(track)
    }

    override fun changePrivacyConsent(consent: Boolean) {
        if (consent) {
            // stop(false, …) clears a stopped state left by an earlier withdrawal before start, so
            // consent can be given again after it was revoked.
            appsFlyerLib.stop(false, context)
            appsFlyerLib.start(context)
        } else {
            appsFlyerLib.stop(true, context)
        }
    }

    override fun track(event: String, parameters: Map<String, Serializable?>?) {
        appsFlyerLib.logEvent(context, event, parameters)
    }
}
