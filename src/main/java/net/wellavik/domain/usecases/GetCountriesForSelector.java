/*
 * Builds the country list for a selector by mapping the provider's data models to domain objects
 * and sorting them by localised display name.
 */
package net.wellavik.domain.usecases;

import android.content.Context;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.wellavik.data.providers.CountriesProvider;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.mapper.CountryMapper;
import net.wellavik.domain.utils.CountryNameComparator;

public class GetCountriesForSelector {
    public static List<Country> execute(Context context) {
        List<Country> list = CountryMapper.mapCountryDataModelListToCountryList(CountriesProvider.INSTANCE.getCountriesForSelector());
        Comparator<Country> comparator = new CountryNameComparator(context);
        // Sorts the fresh ArrayList from the mapper in place, so the provider's own list is left
        // untouched.
        Collections.sort(list, comparator);
        return list;
    }
}
