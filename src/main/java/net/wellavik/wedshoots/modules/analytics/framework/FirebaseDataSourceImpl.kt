/*
 * Logs events to Firebase Analytics, using each event's value as the event name; start only
 * enables Crashlytics collection.
 */
package net.wellavik.wedshoots.modules.analytics.framework

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

import net.wellavik.wedshoots.modules.analytics.data.datasources.FirebaseDataSource
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent

class FirebaseDataSourceImpl(private val firebaseAnalytics: FirebaseAnalytics) : FirebaseDataSource {

    override fun start() {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    }

    override fun track(event: TrackingEvent, value: Int) {
        // An Int is wrapped in a Bundle under the key "value".
        track(event, Bundle().apply { putInt("value", value) })
    }

    /**
     * A null Bundle is passed through unchanged.
     */
    override fun track(event: TrackingEvent, value: Bundle?) {
        firebaseAnalytics.logEvent(event.value, value)
    }
}
