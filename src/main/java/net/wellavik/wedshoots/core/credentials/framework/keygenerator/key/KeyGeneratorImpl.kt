/*
 * Generates, loads and deletes AES keys held in the Android Keystore, naming each key by an alias.
 * KeyStoreService gives the provider name used for generation and a loaded KeyStore used for
 * lookup and deletion. A key made here can be found later only through the same alias.
 */
package net.wellavik.wedshoots.core.credentials.framework.keygenerator.key

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties.PURPOSE_DECRYPT
import android.security.keystore.KeyProperties.PURPOSE_ENCRYPT
import java.security.KeyStore
import javax.crypto.SecretKey
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.keystore.KeyStoreService

class KeyGeneratorImpl constructor(private val keyStoreService: KeyStoreService) : KeyGenerator {
    override fun generateKey(alias: String): SecretKey {
        val keyGenerator = javax.crypto.KeyGenerator.getInstance(
            "AES", keyStoreService.getAndroidKeyStore()
        )
        // The key can only be used for AES in GCM mode without padding, and randomized encryption
        // lets the keystore pick the IV.
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                alias, PURPOSE_ENCRYPT or PURPOSE_DECRYPT
            )
                .setBlockModes("GCM")
                .setEncryptionPaddings("NoPadding")
                .setRandomizedEncryptionRequired(true)
                .build()
        )
        return keyGenerator.generateKey()
    }

    override fun getKey(alias: String): SecretKey {
        val keyStore = keyStoreService.keyStore()
        // Throws if no entry exists for the alias, because null cannot be cast, or if the entry is
        // not a secret key.
        val secretKeyEntry = keyStore.getEntry(alias, null) as KeyStore.SecretKeyEntry
        return secretKeyEntry.secretKey
    }

    override fun deleteKey(alias: String) {
        val keyStore = keyStoreService.keyStore()
        keyStore.deleteEntry(alias)
    }
}
