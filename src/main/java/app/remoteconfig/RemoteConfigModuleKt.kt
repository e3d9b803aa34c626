/*
 * Builds a Koin module, parameterized by whether Google Play services is available, that registers
 * two flag managers sharing the same timing settings. Both read the fetch interval and timeout
 * from named singletons defined at the bottom of this module, so the strings in get(named(...))
 * must match those qualifiers exactly.
 */
package app.remoteconfig

import app.featureflags.FeatureFlagsManagerImpl
import app.featureflags.RemoteConfigFlagsManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigFlags
import featureflags.FeatureFlagsManager
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

fun remoteConfigModule(
    isGooglePlayServicesAvailable: Boolean
) = module {
    // Only this manager receives the availability flag and a FirebaseRemoteConfig instance, which
    // is obtained when this singleton is first built.
    single {
        RemoteConfigFlagsManager(
            remoteConfig = FirebaseRemoteConfig.getInstance(),
            isGooglePlayServicesAvailable = isGooglePlayServicesAvailable,
            minimumFetchIntervalInSeconds = get(named("minimumFetchIntervalInSeconds")),
            fetchTimeoutInSeconds = get(named("fetchTimeoutInSeconds"))
        )
    } bind RemoteConfigFlags::class

    single {
        FeatureFlagsManagerImpl(
            androidApplication(),
            minimumFetchIntervalInSeconds = get(named("minimumFetchIntervalInSeconds")),
            fetchTimeoutInSeconds = get(named("fetchTimeoutInSeconds"))
        )
    } bind FeatureFlagsManager::class

    // 200 minutes, expressed in seconds.
    single(named("minimumFetchIntervalInSeconds")) {
        // Evaluates to 12000 (200 × 60), kept as a Long because Koin matches this definition by
        // both its name and its type.
        TimeUnit.MINUTES.toSeconds(200L)
    }

    single(named("fetchTimeoutInSeconds")) {
        10L
    }
}
