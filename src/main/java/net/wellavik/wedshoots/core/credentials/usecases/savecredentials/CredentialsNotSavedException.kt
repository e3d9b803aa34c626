/*
 * Checked failure raised when credentials cannot be encrypted or stored.
 */
package net.wellavik.wedshoots.core.credentials.usecases.savecredentials

data class CredentialsNotSavedException(
    override val message: String? = null,
    override val cause: Throwable? = null
) : Exception(message, cause)
