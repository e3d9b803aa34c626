/*
 * Reads the messaging token by pairing the read contract with the key and preferences name from
 * FirebaseMessagingTokenUseCase.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.analytics.firebasemessagingtoken

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetFirebaseMessagingTokenUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : GetFirebaseMessagingTokenUseCase, FirebaseMessagingTokenUseCase {

    override fun invoke(): Result<String, CustomError> {
        // Delegates to the inherited get, passing String::class as the expected value type.
        return get(String::class)
    }
}
