/*
 * Contract for encrypting strings with an RSA public key and decrypting them with the matching
 * private key, reusing EncryptReference for the result.
 */
package net.wellavik.wedshoots.core.credentials.framework.encryptor.compat

import java.security.PrivateKey
import java.security.PublicKey
import net.wellavik.wedshoots.core.credentials.framework.encryptor.EncryptReference

interface EncryptorCompat {

    fun encrypt(value: String, publicKey: PublicKey): EncryptReference

    fun decrypt(reference: EncryptReference, privateKey: PrivateKey): String

}
