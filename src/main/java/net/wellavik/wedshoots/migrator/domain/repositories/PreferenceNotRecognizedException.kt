/*
 * Thrown when a requested value type has no matching preference accessor.
 */
package net.wellavik.wedshoots.migrator.domain.repositories

data class PreferenceNotRecognizedException(
    override val message: String? = null,
    override val cause: Throwable? = null,
) : Exception()
