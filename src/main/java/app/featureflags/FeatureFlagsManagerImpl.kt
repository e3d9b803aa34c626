/*
 * Supplies feature-flag values from an Unleash-backed provider that is built lazily on first use.
 * The client is configured with the package name, a proxy URL, an API key string resource and the
 * constructor's intervals, then handed to FeatureFlagAdapter, whose provider answers every lookup.
 * init initializes the client on the main thread, reports the outcome through onSuccess, and skips
 * initialization once an earlier ready callback has set the initialized flag.
 */
package app.featureflags

import android.content.Context
import androidx.core.content.ContextCompat
import app.feature.toggle.UnleashClientFactory
import app.featureflags.unleash.UnleashConfigParams
import app.featureflags.unleash.UnleashContextData
import app.featureflags.unleash.UnleashDependencies
import config.StringIds
import featureflags.FeatureFlagsManager
import keys.FeatureName
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.cancellation.CancellationException
import logging.Logger
import toggles.FeatureFlagAdapter
import toggles.FeatureFlagProvider
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FeatureFlagsManagerImpl(
    private val applicationContext: Context,
    private val minimumFetchIntervalInSeconds: Long,
    private val fetchTimeoutInSeconds: Long,
) : FeatureFlagsManager {

    /**
     * Set only inside the ready listener, so later init calls can report success without
     * initializing the client again.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Built on first access by init or any flag getter; intervals arrive in seconds and are
     * converted to milliseconds, e.g. 30 becomes 30000.
     */
    private val client: FeatureFlagProvider by lazy {
        val params = UnleashConfigParams(
            applicationContext.packageName,
            System.getProperty("standin.base")?.let { "$it/flags/api/proxy" } ?: "https://feature-flags.example/api/proxy",
            ContextCompat.getString(applicationContext, StringIds.unleashApiKey),
            TimeUnit.SECONDS.toMillis(minimumFetchIntervalInSeconds),
            TimeUnit.SECONDS.toMillis(fetchTimeoutInSeconds),
            true,
        )
        val dependencies = UnleashDependencies(
            config = params,
            applicationContext = applicationContext,
            unleashContext = UnleashContextData(),
        )

        // The factory is registered with FeatureFlagAdapter, and the adapter's provider, not the
        // factory itself, becomes the client.
        UnleashClientFactory(dependencies).let {
            FeatureFlagAdapter.configure(it)
            FeatureFlagAdapter.provider()
        }
    }

    override val isUgcControlEnabled: Boolean
        get() = isEnabled("gp-guest-is-ugc-control-enabled")

    override val hasUserContainerPersistence: Boolean
        get() = isEnabled("gp-guest-has-user-container-persistence")

    override suspend fun init(onSuccess: (Boolean) -> Unit) {
        // Records whether onSuccess has already run, so the failure path cannot report a second,
        // contradictory result.
        val reported = AtomicBoolean(false)
        runCatching {
            withContext(Dispatchers.Main) {
                if (initialized.get()) {
                    reported.set(true)
                    onSuccess(true)
                } else {
                    // The listener is registered before initialize is called, so it is already in
                    // place when the client becomes ready.
                    client.addOnReadyListener {
                        initialized.set(true)
                        reported.set(true)
                        onSuccess(true)
                        // The client is stopped only after the ready state has been recorded and
                        // reported.
                        client.stop()
                    }
                    client.initialize(defaultValues)
                }
            }
        }.onFailure {
            // Rethrowing cancellation lets the calling coroutine cancel normally instead of being
            // logged as a failure.
            if (it is CancellationException) throw it
            Logger.log(it)
            // If an exception follows a reported success, the caller keeps the earlier true and is
            // not sent false.
            if (!reported.get()) onSuccess(false)
        }
    }

    override val hasHomeContainerPersistence: Boolean
        get() = isEnabled("gp-guest-has-home-container-persistence")

    override val isGuestListFirstAlbumTab: Boolean
        get() = isEnabled("gp-guest-list-as-first-album-tab")

    /**
     * The raw key is wrapped in FeatureName; reading any flag builds the client if init has not
     * done so yet.
     */
    private fun isEnabled(key: String): Boolean = client.isEnabled(FeatureName(key))
}
