package com.lorlera.android.features.feature.album.presentation.fragments

import android.content.ComponentCallbacks
import featureflags.FeatureFlagsManager
import org.koin.core.qualifier.Qualifier
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi

/**
 * Nothing is looked up at construction; the Koin lookup runs again on every invoke, with the same
 * qualifier.
 */
internal class FeatureFlagsManagerLazy(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    val function: Function0<*>?
) : Function0<FeatureFlagsManager> {

    @OptIn(KoinInternalApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): FeatureFlagsManager =
        callbacks.getKoinScope().get(FeatureFlagsManager::class, qualifier, function as Function0<Nothing>?)
}
