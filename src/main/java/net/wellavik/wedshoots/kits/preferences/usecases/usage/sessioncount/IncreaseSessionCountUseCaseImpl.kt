/*
 * Increments the session count by reading it with the inherited get, then writing the next value
 * with save.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount

import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class IncreaseSessionCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : IncreaseSessionCountUseCase, SessionCountUseCase {

    @Throws(PreferenceNotRecognizedException::class)
    override fun invoke() {
        get(Int::class).apply {
            // A Failure from get restarts the count at 1: a stored 4 saves 5, and a failed read
            // saves 1.
            when (this) {
                is Success -> save(this.value + 1)
                is Failure -> save(1)
            }
        }
    }

}
