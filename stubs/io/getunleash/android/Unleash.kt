// Stand-in for the Unleash Android client (io.getunleash:unleash-android is not served here);
// only the members the app uses. On start it fetches the toggles once from the proxy address it is
// given (GET with the client key as Authorization; the Unleash proxy's {toggles:[{name, enabled}]}
// answer, only enabled toggles listed) on a background thread. The start toggles (the real
// client's bootstrap) answer until then, and stay when the fetch fails. Ready is reported once the
// fetch has ended; a start after that reports it at once. A closed client reports nothing more.
package io.getunleash.android

import android.content.Context
import io.getunleash.android.data.Toggle
import io.getunleash.android.data.UnleashContext
import io.getunleash.android.events.HeartbeatEvent
import io.getunleash.android.events.UnleashFetcherHeartbeatListener
import io.getunleash.android.events.UnleashListener
import io.getunleash.android.events.UnleashReadyListener
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

class DefaultUnleash(
    androidContext: Context,
    private val unleashConfig: UnleashConfig,
    private val unleashContext: UnleashContext = UnleashContext()
) {
    private val toggles = ConcurrentHashMap<String, Toggle>()
    private val listeners = CopyOnWriteArrayList<UnleashListener>()
    private var fetching = false
    private var ready = false
    @Volatile private var closed = false

    fun start(listeners: List<UnleashListener> = emptyList(), bootstrapToggles: List<Toggle> = emptyList()) {
        val readyNow = synchronized(this) {
            // Fetched toggles win over a later bootstrap.
            if (!ready) {
                bootstrapToggles.forEach { toggles[it.name] = it }
                this.listeners.addAll(listeners)
            }
            if (!fetching) {
                fetching = true
                Thread({ fetch() }, "unleash-fetch").apply { isDaemon = true }.start()
            }
            ready
        }
        if (readyNow) listeners.filterIsInstance<UnleashReadyListener>().forEach { if (!closed) it.onReady() }
    }

    /** An unknown toggle is off. */
    fun isEnabled(toggleName: String, defaultValue: Boolean = false): Boolean =
        toggles[toggleName]?.enabled ?: defaultValue

    /** Stops reporting; the toggles last known keep answering. */
    fun close() {
        closed = true
        listeners.clear()
    }

    private fun fetch() {
        val served = runCatching { readToggles() }
        val error = served.exceptionOrNull()
        val toNotify = synchronized(this) {
            served.getOrNull()?.let { list ->
                toggles.clear()
                list.forEach { toggles[it.name] = it }
            }
            ready = true
            listeners.toList()
        }
        toNotify.forEach { listener ->
            if (closed) return
            if (listener is UnleashFetcherHeartbeatListener) {
                if (error == null) listener.togglesUpdated() else listener.onError(HeartbeatEvent("FAILED", error.toString()))
            }
            if (listener is UnleashReadyListener) listener.onReady()
        }
    }

    private fun readToggles(): List<Toggle> {
        val query = (mapOf("appName" to unleashConfig.appName) + unleashContext.properties).entries
            .joinToString("&") { "${URLEncoder.encode(it.key, "UTF-8")}=${URLEncoder.encode(it.value, "UTF-8")}" }
        val connection = URL("${checkNotNull(unleashConfig.proxyUrl)}?$query").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = unleashConfig.pollingStrategy.httpConnectionTimeout.toInt()
            connection.readTimeout = unleashConfig.pollingStrategy.httpReadTimeout.toInt()
            connection.setRequestProperty("Accept", "application/json")
            unleashConfig.clientKey?.let { connection.setRequestProperty("Authorization", it) }
            check(connection.responseCode == 200) { "HTTP ${connection.responseCode}" }
            val body = JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            val served = body.getJSONArray("toggles")
            return (0 until served.length()).map { i ->
                served.getJSONObject(i).let { Toggle(it.getString("name"), it.optBoolean("enabled")) }
            }
        } finally {
            connection.disconnect()
        }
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
