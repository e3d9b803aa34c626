/*
 * Declares the contract for reading stored credentials, plus a shared helper that turns a stored
 * encrypted preference result into an EncryptReference, or into null when the lookup failed.
 * Implementations call the helper on both the email result and the password result before they do
 * any key work.
 */
package net.wellavik.wedshoots.core.credentials.usecases.getcredentials

import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.core.credentials.framework.encryptor.EncryptReference
import net.wellavik.wedshoots.core.credentials.usecases.Credentials
import net.wellavik.wedshoots.kits.preferences.domain.entities.EncryptedValueEntity

interface GetCredentialsUseCase {
    @Throws(
        CredentialsNotFoundException::class,
        InvalidAlgorithmParameterException::class,
        NoSuchAlgorithmException::class,
        NoSuchProviderException::class
    )
    operator fun invoke(): Result<Credentials, CustomError>

    /**
     * Maps a Success to its decoded iv and ciphertext bytes and maps any Failure to null, so
     * callers need only a null check to detect a missing value.
     */
    fun getEncryptReference(value: Result<EncryptedValueEntity, CustomError>) =
        when (value) {
            is Success -> {
                // The stored strings are the Base64 text the save use cases wrote.
                val encrypted = Base64.decode(value.value.encrypted, Base64.NO_WRAP)
                val iv = Base64.decode(value.value.iv, Base64.NO_WRAP)
                EncryptReference(iv, encrypted)
            }

            is Failure -> null
        }
}
