/*
 * Backs country selection with a stored country code. setSelectedCountry stores only the country's
 * code, and selectedCountry reads that code back and resolves it to a Country on every access. The
 * country list is loaded once and cached, while defaultCountry is fetched again on each read.
 */
package onboarding.viewmodel

import androidx.lifecycle.ViewModel
import com.lorlera.android.multi.onboarding.presentation.model.Country
import app.country.session.CountryCodeSetter
import app.country.session.NullableStringProvider
import country.usecases.GetCountriesUseCase
import country.usecases.GetCountryByCodeUseCase
import country.usecases.GetDefaultCountryUseCase

class CountrySelectionViewModelImpl(
    private val getCountriesUseCase: GetCountriesUseCase,
    private val getDefaultCountryUseCase: GetDefaultCountryUseCase,
    private val getCountryByCodeUseCase: GetCountryByCodeUseCase,
    private val getCurrentCountryCodeUseCase: NullableStringProvider,
    private val saveCurrentCountryCodeUseCase: CountryCodeSetter
) : ViewModel(), CountrySelectionViewModel {

    /**
     * Loaded on first access and kept for the ViewModel's life, so later changes in the source are
     * not seen.
     */
    override val countries: List<Country> by lazy { loadCountries() }

    private fun loadCountries() = getCountriesUseCase(Country::class)

    override val selectedCountry: Country?
        get() = getCurrentCountryCodeUseCase()?.let {
            getCountryByCodeUseCase(it, Country::class)
        }

    override val defaultCountry: Country
        get() = getDefaultCountryUseCase(Country::class)

    override fun setSelectedCountry(selectedCountry: Country) {
        saveCurrentCountryCodeUseCase.setCountryCode(selectedCountry.code)
    }

}
