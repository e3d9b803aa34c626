/*
 * Defers an AnalyticsUtils lookup behind a zero-argument function, and every invoke asks the
 * callbacks' Koin scope again, with nothing cached here.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

// Resolves AnalyticsUtils from the dependency scope of the given callbacks.
internal class AnalyticsUtilsLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: Function0<*>?
) : Function0<AnalyticsUtils> {
    /**
     * The cast only retypes the stored function as Koin's parameter supplier. A null qualifier or
     * function means an unqualified lookup with no parameters.
     */
    @OptIn(KoinInternalApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): AnalyticsUtils =
        callbacks.getKoinScope().get(AnalyticsUtils::class, this.qualifier, this.function as Function0<Nothing>?)
}
