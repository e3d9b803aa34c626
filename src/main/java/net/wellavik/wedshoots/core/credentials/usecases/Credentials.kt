/*
 * Holds an email and password pair, with equality by value.
 */
package net.wellavik.wedshoots.core.credentials.usecases

data class Credentials(
    val email: String,
    val password: String
)
