/*
 * Encrypts an email and password with a public key from KeyGeneratorCompat, then stores each
 * result through the preference save use cases. The first call that cannot read a public key for
 * the References alias generates the key pair. Every failure, from key lookup to storage, surfaces
 * as CredentialsNotSavedException with the original exception as cause.
 */
package net.wellavik.wedshoots.core.credentials.usecases.savecredentials

import android.content.Context
import android.util.Base64
import net.wellavik.wedshoots.core.credentials.framework.encryptor.compat.EncryptorCompat
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.compat.KeyGeneratorCompat
import net.wellavik.wedshoots.core.credentials.usecases.References
import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.SaveEmailUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.SavePasswordUseCase

class SaveCredentialsUseCaseCompatImpl(
    private val keyGenerator: KeyGeneratorCompat,
    private val encryptor: EncryptorCompat,
    private val saveEmailUseCase: SaveEmailUseCase,
    private val savePasswordUseCase: SavePasswordUseCase,
    private val context: Context
) : SaveCredentialsUseCase, References {

    override fun invoke(email: String, password: String) {
        val publicKey = try {
            keyGenerator.publicKey(alias, context)
        } catch (ex: Exception) {
            // A failed lookup is treated as a missing key. The key pair is generated and the
            // public key is read again, and a second failure aborts the save.
            try {
                keyGenerator.generateKey(alias, context)
                keyGenerator.publicKey(alias, context)
            } catch (ex: Exception) {
                throw CredentialsNotSavedException(cause = ex)
            }
        }

        try {
            // The email is stored before the password is encrypted, so a failure in the password
            // step leaves the email already saved.
            with(encryptor.encrypt(email, publicKey)) {
                val encryptedValue = EncryptedValueEntity(
                    encrypted = Base64.encodeToString(encrypted, Base64.NO_WRAP),
                    iv = Base64.encodeToString(iv, Base64.NO_WRAP)
                )

                saveEmailUseCase(encryptedValue)
            }

            with(encryptor.encrypt(password, publicKey)) {
                val encryptedValue = EncryptedValueEntity(
                    encrypted = Base64.encodeToString(encrypted, Base64.NO_WRAP),
                    iv = Base64.encodeToString(iv, Base64.NO_WRAP)
                )

                savePasswordUseCase(encryptedValue)
            }
        } catch (ex: Exception) {
            throw CredentialsNotSavedException(cause = ex)
        }
    }
}
