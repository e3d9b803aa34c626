package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import i00.a_2

/**
 * No result is cached; every invoke repeats the call with the same qualifier and function.
 */
internal class ClassInjectionProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    val function: Function0<*>?
) : Function0<Class<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Class<*> =
        tz.a_2.a(callbacks).b(Class::class, qualifier, function as Function0<Nothing>?)
}
