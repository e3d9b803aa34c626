/*
 * Contract for incrementing the stored session count; implementations may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface IncreaseSessionCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke()
}
