/*
 * Builds a Koin module that exposes remote-config and feature-flag values as named singletons and
 * registers the network manager and network-status live data. Both are wired to the platform
 * services the caller passes in. Either service may be null and is forwarded unchanged. The live
 * data gets its NetworkManager from the definition registered in this same module.
 */
package app.di2

import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import config.RemoteConfigFlags
import featureflags.FeatureFlagsManager
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import com.bravatec.android.lib.android.network.NetworkStatusLiveData
import com.bravatec.android.lib.android.network.NetworkStatusLiveDataImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

internal fun provideNetworkModule(
    connectivityManager: ConnectivityManager?,
    telephonyManager: TelephonyManager?,
): Module =
    module {
        // Koin creates a single once, on first request, so this flag keeps the value read at that
        // moment and later config changes are not seen. The flag singles below behave the same
        // way.
        single<Boolean>(named(name = "isWeddingWireForGuestsFlavor")) {
            get<RemoteConfigFlags>().isWeddingWireForGuests
        }

        // Provides a supplier so the resolution is read on every call
        single<() -> Int>(named(name = "getMaxPhotoMpxResolution")) {
            {
                get<RemoteConfigFlags>().photoMpxResolution
            }
        }

        single<Boolean>(named(name = "isUgcControlEnabled")) {
            get<FeatureFlagsManager>().isUgcControlEnabled
        }

        single<Boolean>(named(name = "hasHomeContainerPersistence")) {
            get<FeatureFlagsManager>().hasHomeContainerPersistence
        }

        single<Boolean>(named(name = "hasUserContainerPersistence")) {
            get<FeatureFlagsManager>().hasUserContainerPersistence
        }

        single {
            NetworkManagerImpl(
                connectivityManager = connectivityManager,
                telephonyManager = telephonyManager,
            )
        } bind NetworkManager::class

        single {
            NetworkStatusLiveDataImpl(
                connectivityManager = connectivityManager,
                networkManager = get(),
            )
        } bind NetworkStatusLiveData::class
    }
