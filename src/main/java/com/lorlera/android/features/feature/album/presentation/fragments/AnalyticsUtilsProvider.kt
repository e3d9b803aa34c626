/*
 * Supplies AnalyticsUtils lazily as a zero-argument function: each call looks it up in Koin with
 * the stored qualifier and parameters.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Функция: получает AnalyticsUtils из Koin

internal class AnalyticsUtilsProvider(

    private val callbacks: ComponentCallbacks,

    private val qualifier: Qualifier?,

    private val parameters: ParametersDefinition?

) : () -> AnalyticsUtils {

    /**
     * The opt-in is needed because getKoinScope is internal Koin API; Koin throws when no
     * definition matches.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): AnalyticsUtils = callbacks.getKoinScope().get(AnalyticsUtils::class, qualifier, parameters)

}
