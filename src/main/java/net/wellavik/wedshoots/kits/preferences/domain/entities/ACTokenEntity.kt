/*
 * Immutable token string together with its expiry and saved timestamp.
 */
package net.wellavik.wedshoots.kits.preferences.domain.entities

data class ACTokenEntity(
    val expireTime: Long,
    val savedTimestamp: Long,
    val value: String
)
