package app.featureflags.unleash

/**
 * Defaults to a mutable map; createUnleash adds the app properties to a copy of it.
 */
internal data class UnleashProviderContext(
    val properties: Map<String, String> = mutableMapOf()
)
