/*
 * Declares how an asymmetric key pair is managed by alias: generating it, reading its private and
 * public halves, and deleting it.
 */
package net.wellavik.wedshoots.core.credentials.framework.keygenerator.key.compat

import android.content.Context
import java.security.PrivateKey
import java.security.PublicKey

interface KeyGeneratorCompat {

    fun generateKey(alias: String, context: Context)
    fun privateKey(alias: String): PrivateKey
    fun publicKey(alias: String, context: Context): PublicKey
    fun deleteKey(alias: String)
}
