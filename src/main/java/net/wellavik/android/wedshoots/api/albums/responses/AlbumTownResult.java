/*
 * Response wrapper whose "result" key holds a JSON array, which Gson turns into a List of
 * AlbumTown; the list is null when the key is missing and empty for an empty array.
 */
package net.wellavik.android.wedshoots.api.albums.responses;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.wellavik.android.wedshoots.camera.api.responses.result.WSBaseResult;

public class AlbumTownResult extends WSBaseResult {

    @SerializedName("result")
    private List<AlbumTown> result;

    public List<AlbumTown> getResult() {
        return result;
    }

    public void setResult(List<AlbumTown> result) {
        this.result = result;
    }
}
