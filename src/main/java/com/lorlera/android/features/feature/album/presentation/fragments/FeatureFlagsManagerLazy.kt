package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import featureflags.FeatureFlagsManager
import i00.a_2

/**
 * Nothing is looked up at construction; the b call runs again on every invoke, with the same
 * qualifier.
 */
internal class FeatureFlagsManagerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a_2?,
    val function: Function0<*>?
) : Function0<FeatureFlagsManager> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): FeatureFlagsManager =
        tz.a_2.a(callbacks).b(FeatureFlagsManager::class, qualifier, function as Function0<Nothing>?)
}
