/*
 * Holds an initialization vector together with the ciphertext it was produced with.
 */
package net.wellavik.wedshoots.core.credentials.framework.encryptor

class EncryptReference(val iv: ByteArray, val encrypted: ByteArray)
