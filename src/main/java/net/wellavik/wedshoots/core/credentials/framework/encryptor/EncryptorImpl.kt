/*
 * Encrypts strings with AES-GCM and returns the provider-generated IV alongside the ciphertext, so
 * decrypt can rebuild the same parameters.
 */
package net.wellavik.wedshoots.core.credentials.framework.encryptor

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

class EncryptorImpl : Encryptor {

    override fun encrypt(value: String, secretKey: SecretKey): EncryptReference {
        val cipher: Cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secretKey)
        // No IV was passed to init, so the cipher generated a fresh one, and decrypt cannot work
        // without it.
        val iv: ByteArray = cipher.iv
        val encrypted = cipher.doFinal(value.toByteArray())
        return EncryptReference(iv, encrypted)
    }

    override fun decrypt(reference: EncryptReference, secretKey: SecretKey): String {
        val spec = GCMParameterSpec(128, reference.iv)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // 128 is the tag length in bits; doFinal throws AEADBadTagException if the key, IV or
        // ciphertext don't match.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
        return String(cipher.doFinal(reference.encrypted))
    }

}
