/*
 * Gson model for one town record: each of the nine String fields is bound to an upper-case JSON
 * key and exposed by a getter and setter pair, with no conversion or checks in between.
 */
package net.wellavik.android.wedshoots.api.albums.responses;

import com.google.gson.annotations.SerializedName;

public class AlbumTown {

    /**
     * Ids are kept as Strings, so compare them with equals rather than ==, and numeric ordering
     * needs parsing first.
     */
    @SerializedName("ID_POBLACION")
    private String idTown;

    @SerializedName("ID_REGION")
    private String idRegion;

    @SerializedName("DESC_POBLACION")
    private String descTown;

    @SerializedName("DESC_REGION")
    private String descRegion;

    @SerializedName("URL")
    private String url;

    /**
     * Coordinates stay Strings exactly as sent, so callers must parse them themselves; a missing
     * or unparsable value only surfaces at that point.
     */
    @SerializedName("LATITUDE")
    private String latitude;

    @SerializedName("LONGITUDE")
    private String longitude;

    /**
     * Holds an id in the same String form as idTown; nothing here checks that it matches any other
     * record.
     */
    @SerializedName("ID_POBLACION_PADRE")
    private String idTownParent;

    @SerializedName("ID_PAIS")
    private String idCountry;

    public String getIdTown() {
        return idTown;
    }

    public void setIdTown(String idTown) {
        this.idTown = idTown;
    }

    public String getIdRegion() {
        return idRegion;
    }

    public void setIdRegion(String idRegion) {
        this.idRegion = idRegion;
    }

    public String getDescTown() {
        return descTown;
    }

    public void setDescTown(String descTown) {
        this.descTown = descTown;
    }

    public String getDescRegion() {
        return descRegion;
    }

    public void setDescRegion(String descRegion) {
        this.descRegion = descRegion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getIdTownParent() {
        return idTownParent;
    }

    public void setIdTownParent(String idTownParent) {
        this.idTownParent = idTownParent;
    }

    public String getIdCountry() {
        return idCountry;
    }

    public void setIdCountry(String idCountry) {
        this.idCountry = idCountry;
    }
}
