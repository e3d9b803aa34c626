/*
 * Returns the conditions-of-use URL that the provider singleton holds for a country code.
 */
package net.wellavik.domain.usecases;

import net.wellavik.data.providers.CountriesProvider;

public class GetConditionsOfUseUrlFromCountry {
    public static String execute(String countryCode) {
        return CountriesProvider.INSTANCE.getConditionsOfUseUrlFromCountry(countryCode);
    }
}
