/*
 * Writes the last app version through the inherited save, under the "lastAppVersion" key also used
 * by GetLastAppVersionUseCaseImpl.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class SaveLastAppVersionUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : LastAppVersionUseCase,
    SaveLastAppVersionUseCase {
    override fun invoke(value: String) =
        save(value)
}
