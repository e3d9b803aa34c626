/*
 * Contract for writing the session count as an Int; implementations may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveSessionCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: Int)
}
