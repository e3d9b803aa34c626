// Stand-in for the Unleash Android client (io.getunleash:unleash-android is not served here);
// only the members the app uses. The client fetches nothing: it answers from the toggles it was
// started with (the real client's bootstrap), which makes it ready at once, as the real one is
// when bootstrapped.
package io.getunleash.android

import android.content.Context
import io.getunleash.android.data.Toggle
import io.getunleash.android.data.UnleashContext
import io.getunleash.android.events.UnleashListener
import io.getunleash.android.events.UnleashReadyListener
import java.util.concurrent.ConcurrentHashMap

class DefaultUnleash(
    androidContext: Context,
    unleashConfig: UnleashConfig,
    unleashContext: UnleashContext = UnleashContext()
) {
    private val toggles = ConcurrentHashMap<String, Toggle>()

    fun start(listeners: List<UnleashListener> = emptyList(), bootstrapToggles: List<Toggle> = emptyList()) {
        bootstrapToggles.forEach { toggles[it.name] = it }
        listeners.filterIsInstance<UnleashReadyListener>().forEach { it.onReady() }
    }

    /** An unknown toggle is off. */
    fun isEnabled(toggleName: String, defaultValue: Boolean = false): Boolean =
        toggles[toggleName]?.enabled ?: defaultValue

    /** Nothing runs in the background, so there is nothing to stop. */
    fun close() {
    }
}

class UnleashConfig private constructor(
    val appName: String,
    val proxyUrl: String?,
    val clientKey: String?,
    val pollingStrategy: Strategy,
    val metricsStrategy: Strategy
) {
    data class Strategy(val enabled: Boolean, val interval: Long, val httpConnectionTimeout: Long, val httpReadTimeout: Long)

    class Builder(private val appName: String) {
        private var proxyUrl: String? = null
        private var clientKey: String? = null
        val pollingStrategy = StrategyBuilder(this)
        val metricsStrategy = StrategyBuilder(this)

        fun proxyUrl(proxyUrl: String) = apply { this.proxyUrl = proxyUrl }

        fun clientKey(clientKey: String) = apply { this.clientKey = clientKey }

        fun build() = UnleashConfig(appName, proxyUrl, clientKey, pollingStrategy.build(), metricsStrategy.build())
    }

    class StrategyBuilder(private val parent: Builder) {
        var enabled: Boolean = true
        var interval: Long = 60_000
        var httpConnectionTimeout: Long = 2_000
        var httpReadTimeout: Long = 5_000

        fun interval(interval: Long): Builder {
            this.interval = interval
            return parent
        }

        fun enabled(enabled: Boolean): Builder {
            this.enabled = enabled
            return parent
        }

        internal fun build() = Strategy(enabled, interval, httpConnectionTimeout, httpReadTimeout)
    }

    companion object {
        fun newBuilder(appName: String) = Builder(appName)
    }
}
