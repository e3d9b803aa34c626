/*
 * Writes an ACTokenEntity as three Session entries under acToken_expireTime, acToken_savedDate and
 * acToken. These are the same keys GetACTokenUseCaseImpl reads.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.actoken

import net.wellavik.wedshoots.kits.preferences.domain.entities.ACTokenEntity
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class SaveACTokenUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : ACTokenUseCase, SaveACTokenUseCase {

    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke(value: ACTokenEntity) {
        // Each field uses its own save call. If one throws, the entries written before it are not
        // undone here.
        save(value.expireTime, "${key}_expireTime")
        save(value.savedTimestamp, "${key}_savedDate")
        save(value.value)
    }

}
