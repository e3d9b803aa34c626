/*
 * Outer response for the venue lookup: Gson fills result from the "result" object, and
 * getResult().getVenues() reaches the AlbumVenue list.
 */
package net.wellavik.android.wedshoots.api.albums.responses;

import com.google.gson.annotations.SerializedName;

import net.wellavik.android.wedshoots.camera.api.responses.result.WSBaseResult;

public class AlbumVenueResult extends WSBaseResult
{
    @SerializedName("result")
    private AlbumVenueBody result;

    public AlbumVenueBody getResult() {
        return result;
    }

    public void setResult(AlbumVenueBody result) {
        this.result = result;
    }

}
