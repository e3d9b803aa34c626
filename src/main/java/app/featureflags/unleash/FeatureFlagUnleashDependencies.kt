/*
 * Groups the provider config, the application context and the base context properties that
 * createUnleash uses to build the client.
 */
package app.featureflags.unleash

import android.content.Context

internal data class FeatureFlagUnleashDependencies(
    val config: UnleashProviderConfig,
    val applicationContext: Context,
    val unleashContext: UnleashProviderContext
)
