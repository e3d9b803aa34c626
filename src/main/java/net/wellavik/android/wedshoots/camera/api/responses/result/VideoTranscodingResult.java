/*
 * Reply wrapper whose "result" key holds a JSON array, which Gson reads into a list of
 * VideoTranscodingBody entries; the list is null when the key is absent and empty for an empty
 * array.
 */
package net.wellavik.android.wedshoots.camera.api.responses.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.wellavik.android.wedshoots.camera.api.responses.body.VideoTranscodingBody;

public class VideoTranscodingResult extends WSBaseResult {

    @SerializedName("result")
    private List<VideoTranscodingBody> result;

    public List<VideoTranscodingBody> getResult() {
        return result;
    }

    public void setResult(List<VideoTranscodingBody> result) {
        this.result = result;
    }
}
