/*
 * Stores a caller-supplied upload count by passing it unchanged to the save helper inherited
 * through UploadCountUseCase. No range check is made here, so zero or negative values pass
 * straight through.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveUploadCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : UploadCountUseCase, SaveUploadCountUseCase {
    @Throws(PreferenceNotRecognizedException::class)
    override operator fun invoke(value: Int) = save(value)
}
