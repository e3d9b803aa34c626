/*
 * Contract for symmetric encryption of strings, where the IV travels with the ciphertext.
 */
package net.wellavik.wedshoots.core.credentials.framework.encryptor

import javax.crypto.SecretKey

interface Encryptor {

    fun encrypt(value: String, secretKey: SecretKey): EncryptReference

    fun decrypt(reference: EncryptReference, secretKey: SecretKey): String

}
