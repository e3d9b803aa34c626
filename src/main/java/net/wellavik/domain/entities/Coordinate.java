/*
 * Written for this build: the tree uses this class (Country, CoordinateMapper) but does not declare it.
 * Only the members its callers use.
 */
package net.wellavik.domain.entities;

import java.io.Serializable;

/**
 * Latitude and longitude of a country. Serializable because Country, which holds one, is.
 */
public class Coordinate implements Serializable {
    private final double latitude;
    private final double longitude;

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
