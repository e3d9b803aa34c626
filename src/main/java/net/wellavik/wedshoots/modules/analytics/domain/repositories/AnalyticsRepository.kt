/*
 * Analytics contract: get and save the analytics user id, start tracking, and log events with an
 * optional Bundle or an Int value.
 */
package net.wellavik.wedshoots.modules.analytics.domain.repositories

import android.os.Bundle

import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent

interface AnalyticsRepository {

    fun getAnalyticsUserId(): String
    fun saveAnalyticsUserId(userId: String)

    fun start()
    fun track(event: TrackingEvent, value: Bundle? = null)
    fun track(event: TrackingEvent, value: Int)
}
