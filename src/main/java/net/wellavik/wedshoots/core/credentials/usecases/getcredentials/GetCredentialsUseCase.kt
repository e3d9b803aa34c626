package net.wellavik.wedshoots.core.credentials.usecases.getcredentials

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
     * Turns a stored value into an EncryptReference, passing IV then ciphertext; any Failure
     * becomes null, which callers treat as not found.
     */
    fun getEncryptReference(value: Result<EncryptedValueEntity, CustomError>) =
        when (value) {
            is Success -> {
                // Kotlin's toByteArray encodes the stored strings as UTF-8 bytes.
                val encrypted = value.value.encrypted.toByteArray()
                val iv = value.value.iv.toByteArray()
                EncryptReference(iv, encrypted)
            }

            is Failure -> null
        }
}
