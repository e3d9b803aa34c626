/*
 * Wraps one AlbumCheckTownVenue under the JSON key "result" on top of whatever WSBaseResult
 * parses; getResult returns null if the response lacks that key.
 */
package net.wellavik.android.wedshoots.api.albums.responses;

import com.google.gson.annotations.SerializedName;

import net.wellavik.android.wedshoots.camera.api.responses.result.WSBaseResult;

public class AlbumCheckTownVenueResult extends WSBaseResult {

    @SerializedName("result")
    private AlbumCheckTownVenue result;

    public AlbumCheckTownVenue getResult() {
        return result;
    }

    public void setResult(AlbumCheckTownVenue result) {
        this.result = result;
    }
}
