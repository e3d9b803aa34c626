/*
 * Asks the provider for the default country for the given Context and maps it to a domain Country,
 * or null if none is returned.
 */
package net.wellavik.domain.usecases;

import android.content.Context;

import net.wellavik.data.providers.CountriesProvider;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.mapper.CountryMapper;

public class GetDefaultCountry {
    public static Country execute(Context context) {
        return CountryMapper.mapCountryDataModelToCountry(CountriesProvider.INSTANCE.getDefaultCountry(context));
    }
}
