/*
 * Tracking contract invoked as a function, with either an optional Bundle of parameters or a
 * single Int value.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

import android.os.Bundle

import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent

interface TrackEventUseCase {
    operator fun invoke(event: TrackingEvent, value: Bundle? = null)
    operator fun invoke(event: TrackingEvent, value: Int)
}
