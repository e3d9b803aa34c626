package net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

/**
 * Implementation of [GetUserIdUseCase] for get Analytics userId
 *
 * @param preferencesRepository repository for preferences methods
 */

internal class GetUserIdUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : UserIdUseCase, GetUserIdUseCase {
    /**
     * String::class sets the value type for the inherited get, matching the String that
     * SaveUserIdUseCaseImpl passes to save.
     */
    override fun invoke(): Result<String, CustomError> = get(String::class)
}
