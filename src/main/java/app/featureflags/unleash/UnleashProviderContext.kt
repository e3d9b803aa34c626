package app.featureflags.unleash

/**
 * Defaults to a mutable map, so createUnleash can add app properties in place.
 */
internal data class UnleashProviderContext(
    val properties: Map<String, String> = mutableMapOf()
)
