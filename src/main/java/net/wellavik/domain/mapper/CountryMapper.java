/*
 * Converts country data models from the data layer into domain Country objects, one at a time or
 * as a list. The single-item method delegates the coordinate to CoordinateMapper, and the list
 * method calls the single-item method for each element.
 */
package net.wellavik.domain.mapper;

import java.util.ArrayList;
import java.util.List;

import net.wellavik.data.entities.CountryDataModel;
import net.wellavik.domain.entities.Country;

public class CountryMapper {
    /**
     * Returns null for null input, but a model whose code or coordinate is null makes the Country
     * constructor throw InvalidParameterException.
     */
    public static Country mapCountryDataModelToCountry(CountryDataModel countryDataModel) {
        if (countryDataModel == null) {
            return null;
        }
        return new Country(countryDataModel.getApi(),
                countryDataModel.getId(),
                countryDataModel.getCode(),
                countryDataModel.getNameResource(),
                countryDataModel.getSite(),
                CoordinateMapper.mapCoordinateDataModelToCoordinate(countryDataModel.getCoordinate()),
                countryDataModel.getShareUrl(),
                countryDataModel.getInvitationUrl(),
                countryDataModel.getAppPackage(),
                countryDataModel.getConditionsOfUseUrl(),
                countryDataModel.getPrivacyPolicy(),
                countryDataModel.getUnsubscribeUrl(),
                countryDataModel.getDateFormatDDMMYYYY(),
                countryDataModel.getDateFormatDDMMYYYYHHMM()
        );
    }

    /**
     * Keeps input order and adds a null entry for each null element; a null list throws
     * NullPointerException in the loop.
     */
    public static List<Country> mapCountryDataModelListToCountryList(List<CountryDataModel> countriesDataModelList) {
        List<Country> list = new ArrayList<>();

        for (CountryDataModel countryDataModel: countriesDataModelList) {
            list.add(mapCountryDataModelToCountry(countryDataModel));
        }

        return list;
    }

}
