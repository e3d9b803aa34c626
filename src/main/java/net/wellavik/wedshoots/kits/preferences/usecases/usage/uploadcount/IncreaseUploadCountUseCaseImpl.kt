/*
 * Increments the stored upload count by reading it through the inherited get helper, then saving
 * the value plus one. It saves 1 when the read yields any Failure, not only when no value is
 * stored. invoke returns whatever save returns.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount

import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class IncreaseUploadCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : UploadCountUseCase, IncreaseUploadCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override operator fun invoke() =
        when (val getUploadCountResult = get(Int::class)) {
            is Success -> {
                // Kotlin Int addition wraps, so a stored Int.MAX_VALUE would be saved as
                // Int.MIN_VALUE.
                save(getUploadCountResult.value+1)
            }

            // No stored count yet: start counting at one.
            is Failure -> {
                save(1)
            }
        }
}
