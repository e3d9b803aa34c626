package toggles

import keys.FeatureName

/**
 * The flag client as FeatureFlagsManagerImpl uses it: register a ready listener, start with the
 * default values, read flags, stop.
 */
interface FeatureFlagProvider {
    fun addOnReadyListener(listener: () -> Unit)

    fun initialize(defaultValues: Map<String, Boolean>)

    fun isEnabled(featureName: FeatureName): Boolean

    fun stop()
}
