/*
 * Gson target for the town-and-venue check payload: the two booleans and the nested AlbumTown are
 * filled from the JSON keys in the annotations and exposed through plain getters and setters.
 */
package net.wellavik.android.wedshoots.api.albums.responses;

import com.google.gson.annotations.SerializedName;

public class AlbumCheckTownVenue {

    /**
     * Stays false when the key is absent, because Gson leaves unmatched primitive fields at their
     * default.
     */
    @SerializedName("userHasProvince")
    private boolean hasTown;

    @SerializedName("userHasWeddingVenue")
    private boolean hasVenue;

    @SerializedName("venueLocation")
    private AlbumTown venueLocation;

    public boolean isHasTown() {
        return hasTown;
    }

    public void setHasTown(boolean hasTown) {
        this.hasTown = hasTown;
    }

    public boolean isHasVenue() {
        return hasVenue;
    }

    public void setHasVenue(boolean hasVenue) {
        this.hasVenue = hasVenue;
    }

    public AlbumTown getVenueLocation() {
        return venueLocation;
    }

    public void setVenueLocation(AlbumTown venueLocation) {
        this.venueLocation = venueLocation;
    }
}
