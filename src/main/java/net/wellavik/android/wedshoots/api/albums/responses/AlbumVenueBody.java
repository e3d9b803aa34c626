/*
 * Holds the venue list under the key "venues"; it is itself nested as the "result" of
 * AlbumVenueResult, so a full response reads result.venues.
 */
package net.wellavik.android.wedshoots.api.albums.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.wellavik.android.wedshoots.camera.api.responses.result.WSBaseResult;

public class AlbumVenueBody extends WSBaseResult {


    @SerializedName("venues")
    private List<AlbumVenue> venues;

    public List<AlbumVenue> getVenues() {
        return venues;
    }

    public void setVenues(List<AlbumVenue> venues) {
        this.venues = venues;
    }

}
