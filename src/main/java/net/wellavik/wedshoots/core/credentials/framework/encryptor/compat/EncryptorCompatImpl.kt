/*
 * Encrypts strings with RSA and PKCS#1 padding through a cipher output stream, and decrypts by
 * reading a cipher input stream byte by byte. The result carries an empty IV because this mode
 * uses none.
 */
package net.wellavik.wedshoots.core.credentials.framework.encryptor.compat

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.security.PrivateKey
import java.security.PublicKey
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import net.wellavik.wedshoots.core.credentials.framework.encryptor.EncryptReference

class EncryptorCompatImpl : EncryptorCompat {

    override fun encrypt(value: String, publicKey: PublicKey): EncryptReference {
        // PKCS#1 padding takes 11 bytes of each block, so a 2048-bit key fits at most 245 bytes of
        // input.
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        val outputStream = ByteArrayOutputStream()
        val input = value.toByteArray()
        val cipherOutputStream = CipherOutputStream(
            outputStream,
            cipher
        )
        cipherOutputStream.write(input)
        // Closing runs the cipher's final step, which writes the encrypted block; reading
        // outputStream before this would give no ciphertext.
        cipherOutputStream.close()

        return EncryptReference(byteArrayOf(), outputStream.toByteArray())
    }

    override fun decrypt(reference: EncryptReference, privateKey: PrivateKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        val cipherInputStream = CipherInputStream(
            ByteArrayInputStream(reference.encrypted),
            cipher
        )
        val decryptedBytes = arrayListOf<Byte>()
        var nextByte: Int
        // read returns -1 at end of stream, which ends the loop; the bytes are gathered in a list
        // and copied into an array afterwards.
        while (cipherInputStream.read().also { nextByte = it } >= 0) {
            decryptedBytes.add(nextByte.toByte())
        }
        val bytes = ByteArray(decryptedBytes.size)
        for (i in decryptedBytes.indices) {
            bytes[i] = decryptedBytes[i]
        }

        return String(bytes)
    }

}
