package app.featureflags.unleash

// The names FeatureFlagsManagerImpl and UnleashClientFactory use for this package's classes.
internal typealias UnleashConfigParams = UnleashProviderConfig
internal typealias UnleashContextData = UnleashProviderContext
internal typealias UnleashDependencies = FeatureFlagUnleashDependencies
