/*
 * Declares how the first-open timestamp is written; @Throws makes PreferenceNotRecognizedException
 * a checked exception for Java callers.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveFirstOpenTimestampUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: Long)
}
