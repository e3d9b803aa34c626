package net.wellavik.android.wedshoots.camera.api.responses.error;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build: the "error" object of the video web-service answers (code and message).
 */
public class WSResponseError {

    @SerializedName("code")
    private int code;
    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
