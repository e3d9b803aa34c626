package flagevents

/** Marks a flag client that reports its life cycle through a FeatureFlagEventListener. */
interface FeatureFlagService
