/*
 * Contract for starting with a user ID and sending events with an integer or an optional key-value
 * map.
 */
package net.wellavik.wedshoots.modules.analytics.data.datasources

import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent

interface AppsFlyerDataSource {
    fun track(event: TrackingEvent, value: Int)
    fun track(event: TrackingEvent, value: Map<String, Any?>? = null)
    fun start(analyticsUserId: String)
}
