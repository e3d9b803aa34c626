/*
 * Holds the Unleash app name, proxy URL, client key, polling interval, shared HTTP timeout and a
 * poll-immediate flag.
 */
package app.featureflags.unleash

internal data class UnleashProviderConfig(
    val appName: String,
    val proxyUrl: String,
    val clientKey: String,
    val pollingInterval: Long,
    val timeout: Long,
    val pollImmediate: Boolean
)
