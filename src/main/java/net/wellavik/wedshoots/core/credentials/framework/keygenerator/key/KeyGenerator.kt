/*
 * Declares how a symmetric key is created, fetched and deleted by its alias.
 */
package net.wellavik.wedshoots.core.credentials.framework.keygenerator.key

import javax.crypto.SecretKey

interface KeyGenerator {
    fun generateKey(alias: String): SecretKey
    fun getKey(alias: String): SecretKey
    fun deleteKey(alias: String)
}
