/*
 * Creates, reads and deletes RSA key pairs in the Android Keystore through the older
 * KeyPairGeneratorSpec builder. generateKey must run first for an alias. It stores the pair
 * together with a self-signed certificate. privateKey and publicKey then read that stored entry
 * back through privateKeyEntry.
 */
package net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.compat

import android.content.Context
import android.security.KeyPairGeneratorSpec
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Calendar
import java.util.Random
import javax.security.auth.x500.X500Principal
import net.wellavik.wedshoots.core.credentials.framework.keygenerator.keystore.KeyStoreService

class KeyGeneratorCompatImpl constructor(private val keyStoreService: KeyStoreService) :
    KeyGeneratorCompat {

    /**
     * Throws when the alias has no entry, or when its entry is not a private key entry.
     */
    private fun privateKeyEntry(alias: String): KeyStore.PrivateKeyEntry =
        keyStoreService.keyStore().getEntry(alias, null) as KeyStore.PrivateKeyEntry

    override fun deleteKey(alias: String) {
        keyStoreService.keyStore().deleteEntry(alias)
    }

    override fun generateKey(alias: String, context: Context) {
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // The certificate is valid from now until the same moment one year later.
        end.add(Calendar.YEAR, 1)
        val spec = KeyPairGeneratorSpec.Builder(context)
            .setAlias(alias)
            .setSubject(X500Principal("CN=MyKeyName, O=Android Authority"))
            .setSerialNumber(BigInteger(2048, Random()))
            .setStartDate(start.time)
            .setEndDate(end.time)
            .setEncryptionRequired()
            .build()
        val generator = KeyPairGenerator.getInstance("RSA", keyStoreService.getAndroidKeyStore())
        generator.initialize(spec)
        // The returned pair is discarded, because it stays in the keystore under the alias.
        generator.generateKeyPair()
    }

    override fun privateKey(alias: String): PrivateKey = privateKeyEntry(alias).privateKey

    /**
     * The public key is taken from the certificate stored with the private key entry.
     */
    override fun publicKey(alias: String, context: Context): PublicKey =
        privateKeyEntry(alias).certificate.publicKey
}
