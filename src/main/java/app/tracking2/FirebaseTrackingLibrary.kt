/*
 * Routes consent and events to Firebase Analytics, using a Lazy handle that is first resolved when
 * init applies the consent flag.
 */
package app.tracking2

import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.toBundle
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class FirebaseTrackingLibrary(
    track: Boolean,
    private val analytics: Lazy<FirebaseAnalytics>
) : TrackingLibrary {

    init {
        changePrivacyConsent(track)
    }

    override fun changePrivacyConsent(consent: Boolean) {
        analytics.value.setAnalyticsCollectionEnabled(consent)
    }

    override fun track(event: String, parameters: Map<String, Serializable?>?) {
        // Firebase event names cannot contain spaces, so they become underscores, e.g. "Add photo"
        // becomes "Add_photo".
        val categoryReplaced = event.replace(" ", "_")
        analytics.value.logEvent(categoryReplaced, parameters.toBundle())
    }
}
