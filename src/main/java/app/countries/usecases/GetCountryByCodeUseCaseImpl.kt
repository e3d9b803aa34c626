/*
 * Looks the code up in CountryRepository and converts the single country returned through
 * Converter to the requested KClass.
 */
package app.countries.usecases

import app.countries3.CountryRepository
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass

class GetCountryByCodeUseCaseImpl(private val repository: CountryRepository) : GetCountryByCodeUseCase, Converter {
    override fun <T : Any> invoke(code: String, type: KClass<T>): T =
        repository.getCountryByCode(code).convert(type)
}
