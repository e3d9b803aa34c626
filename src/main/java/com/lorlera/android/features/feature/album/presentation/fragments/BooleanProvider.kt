/*
 * Supplies a Boolean from Koin as a zero-argument function, resolving it with the stored qualifier
 * and parameters on every call.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Функция: получает флаг Boolean из Koin
internal class BooleanProvider(

    private val callbacks: ComponentCallbacks,

    private val qualifier: Qualifier?,

    private val parameters: ParametersDefinition?

) : () -> Boolean {

    /**
     * Nothing is cached here: each invoke repeats the lookup, and a missing definition makes Koin
     * throw.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Boolean = callbacks.getKoinScope().get(Boolean::class, qualifier, parameters)

}
