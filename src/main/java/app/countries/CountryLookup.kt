/*
 * Resolves country entries by code, with a fallback based on the device locale. Implementers
 * supply only countries and defaultCountryCode, and the default members scan that list in order.
 */
package app.countries

import com.lorlera.android.core.domain.countries.data.entities.InMemoryCountryEntity
import java.util.Locale

internal interface CountryLookup {

    val countries: List<InMemoryCountryEntity>

    /**
     * Matches ignoring case, e.g. "es" finds ES. An unknown code returns defaultCountry rather
     * than null.
     */
    fun findCountry(countryCode: String): InMemoryCountryEntity =
        countries.firstOrNull { it.code.equals(countryCode, true) } ?: defaultCountry

    /**
     * Recomputed on every access. It returns the first entry matching the locale's country or full
     * language tag, otherwise the defaultCountryCode entry; first throws if that entry is missing
     * too.
     */
    val defaultCountry: InMemoryCountryEntity
        get() = Locale.getDefault().let { locale ->
            countries.firstOrNull { it.code.equals(locale.country, true) || it.languageTag.equals(locale.toLanguageTag(), true) }
        } ?: countries.first { it.code.equals(defaultCountryCode, true) }

    /**
     * Uses ==, so case matters: hasCountry("es") is false while findCountry("es") finds ES. An
     * empty list gives false.
     */
    fun hasCountry(countryCode: String): Boolean {
        if (countries.isEmpty()) {
            return false
        } else {
            var iterator = countries.iterator()

            while (iterator.hasNext()) {
                val country = iterator.next()
                if (country.code == countryCode) {
                    return true
                }
            }

            return false
        }
    }

    val defaultCountryCode: String

}
