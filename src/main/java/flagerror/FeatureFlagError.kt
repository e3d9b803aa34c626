package flagerror

/** A failed flag fetch: its status and, when given, a message. */
data class FeatureFlagError(val status: String, val message: String?)
