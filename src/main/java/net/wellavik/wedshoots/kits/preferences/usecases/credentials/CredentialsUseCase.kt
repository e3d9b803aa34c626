package net.wellavik.wedshoots.kits.preferences.usecases.credentials

import net.wellavik.wedshoots.kits.preferences.usecases.UseCase

interface CredentialsUseCase : UseCase {
    /**
     * All credential use cases share this preferences name, so they read and write the same set.
     */
    override val preferencesName: String
        get() = "Credentials"
}
