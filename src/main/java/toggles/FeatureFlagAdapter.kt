package toggles

import app.feature.toggle.UnleashClientFactory
import flagevents.DefaultFeatureFlagEventListener
import keys.FeatureName

/**
 * Holds the configured client factory and hands out the client it builds behind
 * FeatureFlagProvider.
 */
internal object FeatureFlagAdapter {

    private var clientFactory: UnleashClientFactory? = null

    fun configure(factory: UnleashClientFactory) {
        clientFactory = factory
    }

    /**
     * Builds a new client from the configured factory on every call; throws when configure was
     * never called.
     */
    fun provider(): FeatureFlagProvider {
        val client = checkNotNull(clientFactory).createClient(featureFlagEvents = DefaultFeatureFlagEventListener())
        return object : FeatureFlagProvider {
            override fun addOnReadyListener(listener: () -> Unit) {
                client.setFeatureReadyListener { listener() }
            }

            override fun initialize(defaultValues: Map<String, Boolean>) {
                client.start(defaultValues)
            }

            override fun isEnabled(featureName: FeatureName): Boolean = client.isFeatureEnabled(featureName.name)

            override fun stop() {
                client.stop()
            }
        }
    }
}
