/*
 * Registers a single PreferencesProviderImpl in Koin on androidContext(), so every component
 * injecting PreferencesProvider shares one instance.
 */
package com.bravatec.android.lib.preferences.di

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.preferences.providers.PreferencesProviderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * One shared [PreferencesProvider] on the application context.
 */
val libPreferencesModule = module {
    single<PreferencesProvider> { PreferencesProviderImpl(androidContext()) }
}
