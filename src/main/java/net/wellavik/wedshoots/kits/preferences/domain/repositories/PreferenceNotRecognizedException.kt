/*
 * Exception whose message and cause come from its own nullable properties.
 */
package net.wellavik.wedshoots.kits.preferences.domain.repositories

data class PreferenceNotRecognizedException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception()
