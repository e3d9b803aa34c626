/*
 * Gson-mapped holder for the "result" object of a video-upload notification reply, pairing the
 * uploaded item with a job id string; either field stays null when its key is absent.
 */
package net.wellavik.android.wedshoots.camera.api.responses.body;

import com.google.gson.annotations.SerializedName;

public class NotifyVideoUploadedBody {

    @SerializedName("item")
    private NotifyVideoUploadedItem item;
    @SerializedName("jobId")
    private String jobId;

    public NotifyVideoUploadedItem getItem() {
        return item;
    }

    public void setItem(NotifyVideoUploadedItem item) {
        this.item = item;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

}
