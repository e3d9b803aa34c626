/*
 * Stores the messaging token by pairing the save contract with FirebaseMessagingTokenUseCase's key
 * and preferences name.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class SaveFirebaseMessagingTokenUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : SaveFirebaseMessagingTokenUseCase, FirebaseMessagingTokenUseCase {

    override fun invoke(
        value: String,
    ) {
        // Delegates to the inherited save, so the caller gets no result or error back.
        save(value)
    }
}
