package featureflag

import flagevents.FeatureReadyListener

/** A started feature flag client: start with bootstrap values, read flags, stop. */
interface FeatureFlagProvider {
    fun isFeatureEnabled(featureFlag: String): Boolean

    fun start(attributes: Map<String, Boolean> = emptyMap())

    fun setFeatureReadyListener(featureReadyListener: FeatureReadyListener?)

    fun stop()
}
