/*
 * Single-method contract for storing a country code string.
 */
package app.country.session

interface CountryCodeSetter {
    fun setCountryCode(countryCode: String)
}
