/*
 * Wires the preferences kit into Koin: one shared data source built from the Android context, one
 * shared repository on top of it, and a fresh object for each credential and session use case.
 * Dependencies resolve from use case to repository to data source.
 */
package net.wellavik.wedshoots.kits.preferences

import net.wellavik.wedshoots.kits.preferences.data.datasources.PreferencesDataSource
import net.wellavik.wedshoots.kits.preferences.data.datasources.PreferencesDataSourceImpl
import net.wellavik.wedshoots.kits.preferences.data.repositories.PreferencesRepositoryImpl
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.SaveEmailUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.GetPasswordUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.SavePasswordUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.DeleteACTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.GetACTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.actoken.SaveACTokenUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.DeleteCurrentCountryUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.GetCurrentCountryCodeUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry.SaveCurrentCountryUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.DeleteDeviceIdUseCaseImpl
import net.wellavik.wedshoots.kits.preferences.usecases.session.deviceid.GetDeviceIdUseCaseImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

val preferencesModule: Module =
    module {
        // Kept as a single so every consumer shares one data source; androidContext() throws
        // unless Koin was started with an Android context.
        single<PreferencesDataSource> {
            PreferencesDataSourceImpl(androidContext())
        }
        // get() resolves by the constructor's parameter type, and the data source is registered
        // only under the PreferencesDataSource interface, so a parameter typed as the Impl class
        // would not resolve.
        single<PreferencesRepository> {
            PreferencesRepositoryImpl(
                get(),
            )
        }
        // factory builds a new object on each injection and, with no type argument, registers it
        // under its concrete Impl class, so callers must request SaveEmailUseCaseImpl itself; the
        // same holds for every factory below.
        factory {
            SaveEmailUseCaseImpl(
                get(),
            )
        }
        factory {
            GetPasswordUseCaseImpl(
                get(),
            )
        }
        factory {
            SavePasswordUseCaseImpl(
                get(),
            )
        }
        factory {
            DeleteACTokenUseCaseImpl(
                get(),
            )
        }
        factory {
            GetACTokenUseCaseImpl(
                get(),
            )
        }
        factory {
            SaveACTokenUseCaseImpl(
                get(),
            )
        }
        factory {
            DeleteCurrentCountryUseCaseImpl(get())
        }
        factory {
            GetCurrentCountryCodeUseCaseImpl(get())
        }
        factory {
            SaveCurrentCountryUseCaseImpl(get())
        }
        factory {
            DeleteDeviceIdUseCaseImpl(
                get(),
            )
        }
        factory {
            GetDeviceIdUseCaseImpl(
                get(),
            )
        }
    }
