/*
 * Passes the country code unchanged to PreferencesRepository.setCountryCode, with no checks or
 * caching here.
 */
package app.country.session

import preferences.PreferencesRepository

class CountryCodeSetterImpl(private val repository: PreferencesRepository) : CountryCodeSetter {
    override fun setCountryCode(countryCode: String) {
        repository.setCountryCode(countryCode)
    }
}
