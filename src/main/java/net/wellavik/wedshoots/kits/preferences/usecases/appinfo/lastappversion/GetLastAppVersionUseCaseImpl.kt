/*
 * Reads the stored last app version through the inherited get, keyed by LastAppVersionUseCase.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class GetLastAppVersionUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : LastAppVersionUseCase,
    GetLastAppVersionUseCase {
    /**
     * String::class tells get which type to return for the "lastAppVersion" entry.
     */
    override fun invoke(): Result<String, CustomError> =
        get(String::class)
}
