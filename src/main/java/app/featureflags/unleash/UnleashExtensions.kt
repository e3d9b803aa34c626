/*
 * Builds Unleash SDK objects from the app's own config types. createUnleash merges the base
 * context with app id and version, converts config and context, and constructs a DefaultUnleash.
 * createFeatureFlagClient then wraps that client, and toToggles turns a name-to-boolean map into
 * toggles.
 */
package app.featureflags.unleash

import app.featureflag.logging.Logger
import appinfo.AppInfoUtils
import flagevents.FeatureFlagEventListener
import io.getunleash.android.DefaultUnleash
import io.getunleash.android.UnleashConfig
import io.getunleash.android.data.Toggle
import io.getunleash.android.data.UnleashContext

internal fun FeatureFlagUnleashDependencies.createUnleash(): DefaultUnleash {
    // The app properties are added to a copy, so a read-only context map is left as given
    val unleashContextMap = unleashContext.properties.toMutableMap()
    // buildContextProperties starts from the same base properties, so those keys are rewritten
    // with equal values and only appId and appVersion are new. For example, {"region" to "x"}
    // becomes region, appId and, if known, appVersion.
    unleashContextMap.putAll(buildContextProperties())
    val config = config.toUnleashConfig()
    val sdkContext = unleashContext.copy(properties = unleashContextMap).toUnleashContext()

    return DefaultUnleash(applicationContext, config, sdkContext)
}

/**
 * appVersion and the context map are handed to the wrapper as given, not read back from the SDK
 * context.
 */
internal fun DefaultUnleash.createFeatureFlagClient(
    logger: Logger,
    appVersion: String?,
    featureFlagEvents: FeatureFlagEventListener,
    unleashContextMap: Map<String, String>
): UnleashFeatureFlagClient {
    return UnleashFeatureFlagClient(
        defaultUnleashClient = this,
        appVersion = appVersion,
        featureFlagEvents = featureFlagEvents,
        logger = logger,
        unleashContextMap = unleashContextMap
    )
}

internal fun FeatureFlagUnleashDependencies.buildContextProperties(): MutableMap<String, String> {
    val contextProperties: MutableMap<String, String> =
        unleashContext.properties.toMutableMap()

    // Nothing is added when no app info is found, and appVersion is skipped when the lookup
    // returns null.
    if (AppInfoUtils.hasAppInfo(applicationContext)) {
        contextProperties["appId"] = applicationContext.packageName
        AppInfoUtils.getAppVersion(applicationContext)?.let { contextProperties["appVersion"] = it }
    }
    return contextProperties
}

/**
 * Each entry becomes one Toggle named by its key, with the value as its enabled state, so {"a" to
 * true} gives one enabled toggle a. An empty map gives an empty list.
 */
internal fun Map<String, Boolean>.toToggles(): List<Toggle> {
    return map { toggle -> Toggle(toggle.key, toggle.value) }
}

internal fun UnleashProviderConfig.toUnleashConfig(): UnleashConfig {
    return UnleashConfig.newBuilder(appName)
        .proxyUrl(proxyUrl)
        .clientKey(clientKey)
        .pollingStrategy.apply {
            // The single timeout value sets both the connect and the read timeout for polling.
            httpConnectionTimeout = timeout
            httpReadTimeout = timeout
        }
        .interval(pollingInterval)
        .metricsStrategy
        .enabled(true)
        .build()
}

internal fun UnleashProviderContext.toUnleashContext(): UnleashContext {
    return UnleashContext.newBuilder().properties(properties.toMutableMap()).build()
}
