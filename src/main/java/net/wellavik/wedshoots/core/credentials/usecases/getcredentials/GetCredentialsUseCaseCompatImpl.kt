/*
 * Reads the stored email and password, gets a private key through KeyGeneratorCompat, and decrypts
 * both values into Credentials. Both stored values must be present before any key work starts, and
 * a missing one yields NotFound. When the key cannot be read, the code makes one attempt to
 * generate it and read it again, using the Android Context. Every later error is wrapped as
 * Unexpected rather than thrown.
 */
package net.wellavik.wedshoots.core.credentials.usecases.getcredentials

import android.content.Context

import java.security.PrivateKey

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.wedshoots.core.credentials.framework.encryptor.compat.EncryptorCompat
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.compat.KeyGeneratorCompat
import net.wellavik.wedshoots.core.credentials.usecases.Credentials
import net.wellavik.wedshoots.core.credentials.usecases.References
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.GetEmailUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.GetPasswordUseCase

class GetCredentialsUseCaseCompatImpl(
    private val keyGeneratorCompat: KeyGeneratorCompat,
    private val encryptorCompat: EncryptorCompat,
    private val getEmailUseCase: GetEmailUseCase,
    private val getPasswordUseCase: GetPasswordUseCase,
    private val context: Context,
) : GetCredentialsUseCase, References {
    @Throws(CredentialsNotFoundException::class)
    override fun invoke(): Result<Credentials, CustomError> {
        val emailEncryptedValue = getEncryptReference(getEmailUseCase())
        val passwordEncryptedValue = getEncryptReference(getPasswordUseCase())
        // Both references are required, so if either lookup failed the key store is never touched
        // and NotFound is returned.
        return if (emailEncryptedValue != null && passwordEncryptedValue != null) {
            // Generate the key pair when it can't be read, then read it again
            val key: PrivateKey = try {
                keyGeneratorCompat.privateKey(alias)
            } catch (exception: Exception) {
                // Reads the key again after generating it under the same alias from References; if
                // either the generation or the second read throws, the return below leaves invoke
                // early with Unexpected.
                try {
                    keyGeneratorCompat.generateKey(alias, context)
                    keyGeneratorCompat.privateKey(alias)
                } catch (throwable: Exception) {
                    return Failure(Unexpected(cause = throwable))
                }
            }

            // Both values are decrypted with the same key, and a failure on either one discards
            // the other and becomes a single Unexpected result.
            try {
                val email = encryptorCompat.decrypt(emailEncryptedValue, key)
                val password = encryptorCompat.decrypt(passwordEncryptedValue, key)
                Success(Credentials(email, password))
            } catch (throwable: Exception) {
                Failure(Unexpected(cause = throwable))
            }
        } else {
            Failure(NotFound())
        }
    }
}
