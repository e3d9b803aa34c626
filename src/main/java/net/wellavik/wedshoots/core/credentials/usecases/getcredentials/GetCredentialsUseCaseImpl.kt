/*
 * Reads the stored email and password, gets a key from KeyGenerator and decrypts both values into
 * Credentials. A missing stored value returns NotFound before any key access. When getKey throws,
 * the key returned by generateKey is used directly, with no second read.
 */
package net.wellavik.wedshoots.core.credentials.usecases.getcredentials

import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.libraries.base.classes.Unexpected
import net.wellavik.wedshoots.core.credentials.framework.encryptor.Encryptor
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.KeyGenerator
import net.wellavik.wedshoots.core.credentials.usecases.Credentials
import net.wellavik.wedshoots.core.credentials.usecases.References
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.email.GetEmailUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.credentials.password.GetPasswordUseCase

data class GetCredentialsUseCaseImpl(
    private val keyGenerator: KeyGenerator,
    private val encryptor: Encryptor,
    private val getEmailUseCase: GetEmailUseCase,
    private val getPasswordUseCase: GetPasswordUseCase,
) : GetCredentialsUseCase, References {
    @Throws(
        CredentialsNotFoundException::class,
        InvalidAlgorithmParameterException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    override fun invoke(): Result<Credentials, CustomError> {
        val emailEncryptedValue = getEncryptReference(getEmailUseCase())
        val passwordEncryptedValue = getEncryptReference(getPasswordUseCase())
        return if (emailEncryptedValue != null && passwordEncryptedValue != null) {
            // Any exception from getKey, not only a missing key, leads to generating a key under
            // the alias from References.
            val key = try {
                keyGenerator.getKey(alias)
            } catch (exception: Exception) {
                // Exceptions thrown by generateKey are not caught here, so they leave invoke as
                // exceptions rather than as a Failure result.
                keyGenerator.generateKey(alias)
            }

            // Decryption errors for either value are wrapped as Unexpected, with the original
            // exception as the cause, and no partial Credentials are returned.
            try {
                val email = encryptor.decrypt(emailEncryptedValue, key)
                val password = encryptor.decrypt(passwordEncryptedValue, key)
                Success(Credentials(email, password))
            } catch (throwable: Exception) {
                Failure(Unexpected(cause = throwable))
            }
        } else {
            // Reached when either getEmailUseCase or getPasswordUseCase returned a Failure.
            Failure(NotFound())
        }
    }
}
