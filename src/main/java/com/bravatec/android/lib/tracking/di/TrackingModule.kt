/*
 * Builds a Koin module holding one AnalyticsUtils over the given list, so every injection shares
 * that instance and its library order.
 */
package com.bravatec.android.lib.tracking.di

import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * One shared [AnalyticsUtils] over [trackingLibraries].
 */
fun libTrackingModule(trackingLibraries: List<TrackingLibrary>): Module = module {
    single { AnalyticsUtils(trackingLibraries) }
}
