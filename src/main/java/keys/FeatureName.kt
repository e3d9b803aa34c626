package keys

/** The key a feature flag is looked up by, e.g. "gp-guest-is-ugc-control-enabled". */
data class FeatureName(val name: String)
