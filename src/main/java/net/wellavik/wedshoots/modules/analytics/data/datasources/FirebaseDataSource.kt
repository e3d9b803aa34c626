/*
 * Contract for starting a data source and sending events with an integer value or an optional
 * Bundle.
 */
package net.wellavik.wedshoots.modules.analytics.data.datasources

import android.os.Bundle

import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent

interface FirebaseDataSource {
    fun start()
    fun track(event: TrackingEvent, value: Int)
    fun track(event: TrackingEvent, value: Bundle? = null)
}
