/*
 * Reads the current country code through the inherited generic get(), using the key from
 * CurrentCountryUseCase and the injected repository.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.currentcountry

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetCurrentCountryCodeUseCaseImpl(override val preferencesRepository: PreferencesRepository) :
    GetCurrentCountryCodeUseCase, CurrentCountryUseCase {
    /**
     * String::class tells get() which type to read back.
     */
    override fun invoke(): Result<String, CustomError> = get(String::class)
}
