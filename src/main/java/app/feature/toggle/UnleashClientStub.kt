/*
 * Implements UnleashClientProvider with a client property that throws NullPointerException on
 * every read.
 */
package app.feature.toggle

import featureflag.FeatureFlagProvider

class UnleashClientStub : UnleashClientProvider {
  val client: FeatureFlagProvider
    get() = throw NullPointerException()
}
