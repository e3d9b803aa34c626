/*
 * Reads all countries from CountryRepository and converts each through Converter to the requested
 * KClass, keeping the repository's order.
 */
package app.countries.usecases

import app.countries3.CountryRepository
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

class GetCountriesUseCaseImpl(private val repository: CountryRepository) : GetCountriesUseCase, Converter {
    override fun <T : Any> invoke(type: KClass<T>): List<T> =
        repository.getCountries().map { it.convert(type) }
}
