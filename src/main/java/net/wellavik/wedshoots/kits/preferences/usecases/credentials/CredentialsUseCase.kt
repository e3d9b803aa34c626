package net.wellavik.wedshoots.kits.preferences.usecases.credentials

import net.wellavik.wedshoots.kits.preferences.usecases.UseCase

interface CredentialsUseCase : UseCase {
    /**
     * The password use cases read and write under this preferences name; the email ones extend
     * SessionUseCase and so use "Session".
     */
    override val preferencesName: String
        get() = "Credentials"
}
