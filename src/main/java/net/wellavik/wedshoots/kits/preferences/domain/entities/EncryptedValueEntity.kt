/*
 * Immutable pair of an encrypted string and its iv string.
 */
package net.wellavik.wedshoots.kits.preferences.domain.entities

data class EncryptedValueEntity(
    val encrypted: String,
    val iv: String
)
