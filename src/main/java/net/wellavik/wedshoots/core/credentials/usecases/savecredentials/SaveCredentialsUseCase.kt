/*
 * Contract for encrypting and persisting an email and password pair.
 */
package net.wellavik.wedshoots.core.credentials.usecases.savecredentials

interface SaveCredentialsUseCase {
    @Throws(CredentialsNotSavedException::class)
    operator fun invoke(email: String, password: String)
}
