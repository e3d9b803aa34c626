/*
 * Top-level reply to the video-upload notification: Gson fills result from the "result" key and
 * the inherited error from "error", so a null result alone does not show whether an error came
 * back.
 */
package net.wellavik.android.wedshoots.camera.api.responses.result;

import com.google.gson.annotations.SerializedName;

import net.wellavik.android.wedshoots.camera.api.responses.body.NotifyVideoUploadedBody;

public class NotifyVideoUploadedResult extends WSBaseResult {

    @SerializedName("result")
    private NotifyVideoUploadedBody result;

    public NotifyVideoUploadedBody getResult() {
        return result;
    }

    public void setResult(NotifyVideoUploadedBody result) {
        this.result = result;
    }

}
