package com.bravatec.android.lib.tracking.utils

import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

/**
 * Sends each event to every tracking library, in list order.
 */
open class AnalyticsUtils(private val trackingLibraries: List<TrackingLibrary>) {

    open fun track(event: String, parameters: Map<String, Serializable?>? = null) {
        trackingLibraries.forEach { it.track(event, parameters) }
    }
}
