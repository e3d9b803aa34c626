package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import i00.a_2

// Resolves AnalyticsUtils from the dependency scope of the given callbacks.
internal class AnalyticsUtilsLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    private val function: Function0<*>?
) : Function0<AnalyticsUtils> {
    /**
     * The unchecked cast only changes the static type of function; a null function is passed on as
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): AnalyticsUtils =
        tz.a_2.a(callbacks).b(AnalyticsUtils::class, this.qualifier, this.function as Function0<Nothing>?)
}
