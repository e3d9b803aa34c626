/*
 * Fixes the preference key as "password" for any credentials use case extending it.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.credentials.password

import net.wellavik.wedshoots.kits.preferences.usecases.credentials.CredentialsUseCase

interface PasswordUseCase : CredentialsUseCase {
    override val key: String
        get() = "password"
}
