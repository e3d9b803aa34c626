/*
 * Contract for choosing a country: selectedCountry is nullable, while defaultCountry is not.
 */
package onboarding.viewmodel

import com.lorlera.android.multi.onboarding.presentation.model.Country

interface CountrySelectionViewModel {
    val selectedCountry: Country?
    val defaultCountry: Country
    fun setSelectedCountry(selectedCountry: Country)
    val countries: List<Country>

}
