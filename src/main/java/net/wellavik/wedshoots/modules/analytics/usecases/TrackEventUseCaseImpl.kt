/*
 * Forwards each call unchanged to the matching repository overload: a Bundle or null goes to the
 * Bundle one, and an Int goes to the Int one.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

import android.os.Bundle

import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.domain.repositories.AnalyticsRepository

class TrackEventUseCaseImpl(private val repository: AnalyticsRepository) : TrackEventUseCase {

    override fun invoke(event: TrackingEvent, value: Bundle?) {
        repository.track(event, value)
    }

    override fun invoke(event: TrackingEvent, value: Int) {
        repository.track(event, value)
    }
}
