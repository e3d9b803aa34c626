/*
 * Gson model for one venue entry, binding six JSON keys to String fields with plain accessors; it
 * is the element type of the list held by AlbumVenueBody.
 */
package net.wellavik.android.wedshoots.api.albums.responses;

import com.google.gson.annotations.SerializedName;

public class AlbumVenue {

    /**
     * The id is kept as a String with no parsing, so its format is whatever the server sends.
     */
    @SerializedName("ID_EMPRESA")
    private String idVenue;

    @SerializedName("NOMBRE")
    private String venueName;

    @SerializedName("DESC_SECTOR")
    private String descSector;

    @SerializedName("DESC_REGION")
    private String descRegion;

    @SerializedName("DESC_POBLACION")
    private String descTown;

    /**
     * Even this flag arrives as a String, so callers must compare its text rather than test a
     * boolean; Gson does no conversion.
     */
    @SerializedName("VALID")
    private String valid;

    public String getIdVenue() {
        return idVenue;
    }

    public void setIdVenue(String idVenue) {
        this.idVenue = idVenue;
    }

    public String getVenueName() {
        return venueName;
    }

    public void setVenueName(String venueName) {
        this.venueName = venueName;
    }

    public String getDescSector() {
        return descSector;
    }

    public void setDescSector(String descSector) {
        this.descSector = descSector;
    }

    public String getDescRegion() {
        return descRegion;
    }

    public void setDescRegion(String descRegion) {
        this.descRegion = descRegion;
    }

    public String getDescTown() {
        return descTown;
    }

    public void setDescTown(String descTown) {
        this.descTown = descTown;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }
}
