package net.wellavik.android.wedshoots.camera.api.responses.body;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build: transcoding state of an uploaded video, as the video check call
 * (albums/videos/check) lists it and the Pusher "update" event sends it. Status: "0" pending,
 * "1" progressing, "2" completed, "3" error.
 */
public class VideoTranscodingBody {

    @SerializedName("jobId")
    private String jobId;
    @SerializedName("itemId")
    private String itemId;
    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;

    public String getJobId() {
        return jobId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "VideoTranscodingBody{jobId='" + jobId + "', itemId='" + itemId + "', status='" + status + "', error='" + error + "'}";
    }
}
