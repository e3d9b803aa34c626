/*
 * Offers a Koin-backed singleton that forwards tracking calls to an injected TrackEventUseCase and
 * exposes an ID from GetAnalyticsUserIdUseCase.
 */
package net.wellavik.wedshoots.modules.analytics

import android.os.Bundle

import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.GetAnalyticsUserIdUseCase
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import org.koin.core.KoinComponent
import org.koin.core.inject

@Deprecated("Use TrackEventUseCase or GetAnalyticsUserIdUseCase instead. To delete when everything uses Koin.")
object AnalyticsCompanion : KoinComponent {
    private val trackEventUseCase: TrackEventUseCase by inject()
    private val getAnalyticsUserIdUseCase: GetAnalyticsUserIdUseCase by inject()

    fun track(event: TrackingEvent, value: Int) {
        trackEventUseCase(event, value)
    }

    fun track(event: TrackingEvent, params: Bundle? = null) {
        trackEventUseCase(event, params)
    }
    /**
     * A call with only the event picks this overload over the defaulted one and passes an explicit
     * null Bundle.
     */
    fun track(event: TrackingEvent) {
        track(event, null)
    }

    /**
     * Evaluated once when the object initialises, which resolves the lazy injection then, so the
     * value never refreshes.
     */
    val analyticsUserId: String = getAnalyticsUserIdUseCase()
}
