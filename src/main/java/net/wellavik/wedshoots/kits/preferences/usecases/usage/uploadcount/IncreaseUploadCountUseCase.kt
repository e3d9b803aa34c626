/*
 * Declares the action that increments the upload count, which may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface IncreaseUploadCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke()
}
