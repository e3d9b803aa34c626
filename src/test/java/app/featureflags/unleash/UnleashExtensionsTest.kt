/*
 * Checks that createUnleash returns without throwing for a context built from a read-only map.
 * There is no assertion, so any exception fails the test.
 */
package app.featureflags.unleash

import android.app.Application
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The Unleash client that createUnleash builds from the provider's config and context. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UnleashExtensionsTest {

    @Test
    fun readOnlyContextPropertiesStillBuildTheClient() {
        val config = UnleashProviderConfig("app", "http://127.0.0.1:9/proxy", "key", 60_000, 1_000, false)
        // mapOf gives a read-only map, which is the case this test covers.
        val context = UnleashProviderContext(mapOf("userId" to "42"))

        FeatureFlagUnleashDependencies(config, RuntimeEnvironment.getApplication(), context).createUnleash()
    }
}
