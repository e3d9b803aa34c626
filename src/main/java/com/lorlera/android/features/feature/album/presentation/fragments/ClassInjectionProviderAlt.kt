/*
 * Hands out a Class object resolved from the callbacks' Koin scope, looking it up anew each time
 * invoke runs.
 */
package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

internal class ClassInjectionProviderAlt(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    val function: Function0<*>?
) : Function0<Class<*>> {

    /**
     * The unchecked cast only retypes the function, and a null qualifier or function gives a plain
     * lookup.
     */
    @OptIn(KoinInternalApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Class<*> =
        callbacks.getKoinScope().get(Class::class, qualifier, function as Function0<Nothing>?)
}
