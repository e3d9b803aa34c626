package net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

/**
 * Implementation of [SaveUserIdUseCase] for save Analytics userId
 *
 * @param preferencesRepository repository for preferences methods
 */

internal class SaveUserIdUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : UserIdUseCase, SaveUserIdUseCase {
    /**
     * Delegates to save inherited through UserIdUseCase, which gives it the same "userId" key as
     * GetUserIdUseCaseImpl.
     */
    override fun invoke(value: String) { save(value) }
}
