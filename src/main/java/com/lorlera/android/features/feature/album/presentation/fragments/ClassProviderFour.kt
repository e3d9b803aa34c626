/*
 * Supplies a Class from Koin as a zero-argument function, using the stored qualifier and
 * parameters on each call.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

// Функция: получает Class из Koin

private class ClassProviderFour(

    private val callbacks: ComponentCallbacks,

    private val qualifier: Qualifier?,

    private val parameters: ParametersDefinition?

) : () -> Class<*> {

    /**
     * Each invoke repeats the lookup; Koin throws if no Class definition matches the qualifier.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): Class<*> = callbacks.getKoinScope().get(Class::class, qualifier, parameters)

}
