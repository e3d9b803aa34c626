/*
 * Stores an encrypted password as two preference entries: the encrypted bytes under the inherited
 * key, and the iv under that key with an "_iv" suffix.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.password

import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class SavePasswordUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : PasswordUseCase, SavePasswordUseCase {

    override fun invoke(value: EncryptedValueEntity) {
        save(value.encrypted)
        // The suffix keeps the iv from overwriting the encrypted value just written under the bare
        // key.
        save(value.iv, "${key}_iv")
    }

}
