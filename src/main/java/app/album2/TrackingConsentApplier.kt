/*
 * Pushes the consent manager's flags into each tracking SDK, once on start and again whenever the
 * consent manager reports ready.
 */
package app.album2

import app.cmp.CmpManager
import app.cmp.TrackingStarter
import com.google.firebase.perf.FirebasePerformance
import com.facebook.FacebookSdk
import com.bravatec.android.lib.tracking.model.TrackingLibrary

class TrackingConsentApplier(
    private val cmpManager: CmpManager,
    private val appsFlyerTrackingLibrary: TrackingLibrary,
    private val firebaseTrackingLibrary: TrackingLibrary,
    private val comscoreTrackingLibrary: TrackingLibrary,
    private val isDebug: Boolean
) : TrackingStarter {

    override fun start() {
        // Applies whatever consent the SDK reports right away, even before it is ready, then
        // re-applies on every ready signal. The listener is never removed.
        applyTrackingConsent()
        cmpManager.addReadyListener { applyTrackingConsent() }
    }

    private fun applyTrackingConsent() {
        val consent = cmpManager.getConsentFlags(isDebug)
        firebaseTrackingLibrary.changePrivacyConsent(consent.firebaseAnalytics)
        // Firebase Performance and Facebook are set through their own static APIs rather than a
        // TrackingLibrary.
        FirebasePerformance.getInstance().setPerformanceCollectionEnabled(consent.firebasePerformance)
        appsFlyerTrackingLibrary.changePrivacyConsent(consent.appsFlyer)
        comscoreTrackingLibrary.changePrivacyConsent(consent.comscore)
        FacebookSdk.setAutoLogAppEventsEnabled(consent.facebook)
        FacebookSdk.setAdvertiserIDCollectionEnabled(consent.facebook)
    }
}
