/*
 * Loads the encrypted email and its IV from preferences through the inherited get helper and pairs
 * them into one EncryptedValueEntity.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.email

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetEmailUseCaseImpl(override val preferencesRepository: PreferencesRepository) : EmailUseCase, GetEmailUseCase {
    override operator fun invoke(): Result<EncryptedValueEntity, CustomError> {
        // No explicit key is passed here; the IV read below uses key plus "_iv", which is
        // "email_iv".
        val encrypted = get(String::class)
        val iv = get(String::class, "${key}_iv")
        // Both reads must succeed; if either fails, its own error is dropped and NotFound is
        // returned.
        return if (encrypted is Success && iv is Success) Success(EncryptedValueEntity(encrypted.value, iv.value))
        else Failure(NotFound())
    }
}
