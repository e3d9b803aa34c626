/*
 * Asks CountryRepository for the default country on every call and converts it through Converter
 * to the requested KClass.
 */
package app.countries.usecases

import app.countries3.CountryRepository
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

class GetDefaultCountryUseCaseImpl(private val repository: CountryRepository) : GetDefaultCountryUseCase, Converter {
    override fun <T : Any> invoke(type: KClass<T>): T =
        repository.getDefaultCountry().convert(type)
}
