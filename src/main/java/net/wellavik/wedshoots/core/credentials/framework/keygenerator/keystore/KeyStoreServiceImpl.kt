/*
 * Each keyStore call builds a new Android Keystore instance and loads it without parameters before
 * returning it.
 */
package net.wellavik.wedshoots.core.credentials.framework.keygenerator.keystore

import java.security.KeyStore

class KeyStoreServiceImpl : KeyStoreService {
    override fun keyStore(): KeyStore = KeyStore.getInstance(getAndroidKeyStore()).apply {
        load(null)
    }

    override fun getAndroidKeyStore(): String = "AndroidKeyStore"
}
