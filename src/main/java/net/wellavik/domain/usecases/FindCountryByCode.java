/*
 * Looks up a country by its code through the provider singleton and maps the result to a domain
 * Country, returning null for a null code.
 */
package net.wellavik.domain.usecases;

import net.wellavik.data.providers.CountriesProvider;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.mapper.CountryMapper;

public class FindCountryByCode {
    public static Country execute(String countryCode) {
        if (countryCode == null) {
            return null;
        }

        String code = countryCode;
        // Only the exact uppercase "GB" is rewritten; "gb" and all other codes reach the provider
        // unchanged.
        if(code.equals("GB")) code = "UK";

        return CountryMapper.mapCountryDataModelToCountry(CountriesProvider.INSTANCE.findCountryByCode(code));
    }
}
