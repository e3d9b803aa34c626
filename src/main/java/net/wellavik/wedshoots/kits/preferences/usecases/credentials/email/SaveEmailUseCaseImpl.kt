/*
 * Writes an encrypted email as two preference entries through the inherited save helper: the
 * ciphertext with no explicit key, then the IV under "email_iv", which GetEmailUseCaseImpl reads
 * back.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.email

import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveEmailUseCaseImpl(override val preferencesRepository: PreferencesRepository) : EmailUseCase, SaveEmailUseCase {
    override operator fun invoke(value: EncryptedValueEntity) {
        save(value.encrypted)
        save(value.iv, "${key}_iv")
    }
}
