/*
 * Declares the action that writes a new upload count, which may throw
 * PreferenceNotRecognizedException.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveUploadCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: Int)
}
