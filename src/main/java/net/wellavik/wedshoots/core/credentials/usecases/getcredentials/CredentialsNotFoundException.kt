/*
 * Exception carrying an optional message and cause, both of which default to null.
 */
package net.wellavik.wedshoots.core.credentials.usecases.getcredentials

data class CredentialsNotFoundException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception()
