/*
 * Supplies a MutableSharedFlow from Koin as a zero-argument function; qualifier and parameters
 * default to null, so the unqualified definition is used unless one is given.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import kotlinx.coroutines.flow.MutableSharedFlow

// Функция: получает общее состояние из Koin

internal class SharedStateProvider(

    private val callbacks: ComponentCallbacks,

    private val qualifier: Qualifier? = null,

    private val parameters: ParametersDefinition? = null

) : () -> MutableSharedFlow<*> {

    /**
     * The element type is a star projection, so callers cannot emit into the flow without a cast.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): MutableSharedFlow<*> = callbacks.getKoinScope().get(MutableSharedFlow::class, qualifier, parameters)

}
