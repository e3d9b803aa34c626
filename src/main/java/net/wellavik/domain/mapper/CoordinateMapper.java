/*
 * Converts a data-layer coordinate into a domain Coordinate by copying its latitude and longitude,
 * returning null for null input.
 */
package net.wellavik.domain.mapper;

import net.wellavik.data.entities.CoordinateDataModel;
import net.wellavik.domain.entities.Coordinate;

public class CoordinateMapper {
    public static Coordinate mapCoordinateDataModelToCoordinate(CoordinateDataModel coordinateDataModel) {
        if (coordinateDataModel == null) {
            return null;
        }

        return new Coordinate(coordinateDataModel.getLatitude(),
                coordinateDataModel.getLongitude());
    }
}
