/*
 * Reads the session count through the inherited get, asking for Int::class; SessionCountUseCase
 * sets key to "sessionCount".
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetSessionCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : GetSessionCountUseCase, SessionCountUseCase {

    /**
     * get's Result passes through unchanged, Failure included.
     */
    override fun invoke(): Result<Int, CustomError> = get(Int::class)

}
