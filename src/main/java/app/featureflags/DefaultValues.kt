package app.featureflags

/**
 * Values used until remote config and the feature flag client have answered. Both managers of
 * this package start from this one map: remote config takes it as its defaults, the flag client as
 * its bootstrap toggles. photo_mpx_resolution has no entry, so it reads 0 until fetched and
 * RemoteConfigFlagsManager falls back to 7.
 */
internal val defaultValues: Map<String, Boolean> = mapOf(
    "gp-guest-is-ugc-control-enabled" to false,
    "gp-guest-has-user-container-persistence" to false,
    "gp-guest-has-home-container-persistence" to false,
    "gp-guest-list-as-first-album-tab" to false,
    "is_wedding_wire_for_guests" to false,
    "customized_joint_new_country_selector" to false,
)
