/*
 * Encrypts an email and password with a key from KeyGenerator and stores both as Base64 ciphertext
 * plus IV. The key that generateKey returns is used directly, with no second lookup after it is
 * generated.
 */
package net.wellavik.wedshoots.core.credentials.usecases.savecredentials

import android.util.Base64
import net.wellavik.wedshoots.core.credentials.framework.encryptor.Encryptor
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.KeyGenerator
import net.wellavik.wedshoots.core.credentials.usecases.References
import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.SaveEmailUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.SavePasswordUseCase

class SaveCredentialsUseCaseImpl(
    private val keyGenerator: KeyGenerator,
    private val encryptor: Encryptor,
    private val saveEmailUseCase: SaveEmailUseCase,
    private val savePasswordUseCase: SavePasswordUseCase
) : SaveCredentialsUseCase, References {

    override fun invoke(email: String, password: String) {
        // Any exception from getKey counts as a missing key, and a new key is generated under the
        // same alias. A failure while generating is wrapped and rethrown.
        val key = try {
            keyGenerator.getKey(alias)
        } catch (ex: Exception) {
            try {
                keyGenerator.generateKey(alias)
            } catch (ex: Exception) {
                throw CredentialsNotSavedException(cause = ex)
            }
        }

        try {
            with(encryptor.encrypt(email, key)) {
                // NO_WRAP keeps each Base64 string free of line breaks, so the stored ciphertext
                // and IV are single-line values.
                val encryptedValue = EncryptedValueEntity(
                    encrypted = Base64.encodeToString(encrypted, Base64.NO_WRAP),
                    iv = Base64.encodeToString(iv, Base64.NO_WRAP)
                )

                saveEmailUseCase(encryptedValue)
            }

            with(encryptor.encrypt(password, key)) {
                val encryptedValue = EncryptedValueEntity(
                    encrypted = Base64.encodeToString(encrypted, Base64.NO_WRAP),
                    iv = Base64.encodeToString(iv, Base64.NO_WRAP)
                )

                savePasswordUseCase(encryptedValue)
            }
        } catch (ex: Exception) {
            // This catch also covers the save use cases, so a storage failure is reported like an
            // encryption failure, possibly after the email was already stored.
            throw CredentialsNotSavedException(cause = ex)
        }
    }
}
