/*
 * Supplies the keystore provider name and a keystore instance to use.
 */
package net.wellavik.wedshoots.core.credentials.framework.keygenerator.keystore

import java.security.KeyStore

interface KeyStoreService {
    fun keyStore(): KeyStore
    fun getAndroidKeyStore(): String
}
