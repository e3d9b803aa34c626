package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import i00.a_2

internal class ClassInjectionProviderAlt(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    val function: Function0<*>?
) : Function0<Class<*>> {

    /**
     * The cast exists only to pass function where Function0<Nothing>? is expected; null stays
     * null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Class<*> =
        tz.a_2.a(callbacks).b(Class::class, qualifier, function as Function0<Nothing>?)
}
