package com.lansano.otpublishers.headless.gcm

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

/**
 * Stand-in written for the consent SDK port's missing Google consent mode helper
 * (OtCmpConsentStore.saveConsentAndLog, called when the CMP data holds gcmInfo). The mapping from
 * gcmInfo to Firebase consent types is not in the tree; the app sets Firebase collection from the
 * consent itself (app/album2/TrackingConsentApplier), so this only records the call.
 */
class GcmConsentHelper {
    fun sendConsent(context: Context) {
        OTLogger.d("OTCMP", "Google consent mode: consent handled by the app's tracking setup (${context.packageName})")
    }
}
