/*
 * Builds and optionally starts a feature-flag client from the given Unleash dependencies. It logs
 * setup, reads the app version only when the application context allows it, then creates the
 * Unleash instance. That instance is wrapped with the logger, app version, event listener and
 * context properties.
 */
package app.feature.toggle

import app.featureflag.logging.LogcatLogger
import app.featureflag.logging.Logger
import app.featureflags.unleash.UnleashDependencies
import app.featureflags.unleash.createFeatureFlagClient
import app.featureflags.unleash.createUnleash
import appinfo.AppInfoUtils
import featureflag.FeatureFlagProvider
import flagevents.DefaultFeatureFlagEventListener
import flagevents.FeatureFlagEventListener

internal class UnleashClientFactory(val dependencies: UnleashDependencies) : UnleashClientProvider {

  fun createClient(
    logger: Logger = LogcatLogger,
    featureFlagEvents: FeatureFlagEventListener = DefaultFeatureFlagEventListener()
  ): FeatureFlagProvider {
    logger.log("Setup Unleash client")

    // The app version is only read when the context allows it
    val appVersion = dependencies.applicationContext
      .takeIf { AppInfoUtils.isAvailable(it) }
      ?.let { AppInfoUtils.appVersion(it) }

    val client = dependencies.createUnleash().createFeatureFlagClient(
      logger,
      appVersion,
      featureFlagEvents,
      dependencies.unleashContext.properties
    )

    // start() is called here only when the config asks for immediate polling; otherwise the client
    // is returned without this call.
    if (dependencies.config.pollImmediate) {
      client.start()
    }

    return client
  }
}
