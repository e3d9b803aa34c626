/*
 * Declares the onboarding screen's contract: observable lists of countries, a default country,
 * errors, and a selected country code the view can write.
 */
package net.wellavik.wedshoots.features.onboarding.presentation.viewmodels

import androidx.lifecycle.LiveData

interface OnBoardingViewModel {
    val countries: LiveData<List<Country>>
    val defaultCountry: LiveData<Country>
    val error: LiveData<Throwable>
    var selectedCountryCode: String

    fun loadCountries()
    fun getDefaultCountry(deviceLocaleCode: String?)
}
