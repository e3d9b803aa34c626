/*
 * Immutable session record of phone id, country code and active flag.
 */
package session

data class SessionId(
    val phoneId: String,
    val countryCode: String,
    val active: Boolean
)
