package net.wellavik.android.wedshoots.camera.api.responses.body;

import com.google.gson.annotations.SerializedName;

/**
 * Written for this build: the developer identity returned by albums/videos/getAWSDeveloperIdentity,
 * used to get the credentials of the video upload ({identityId, token}).
 */
public class AWSDevIdBody {

    @SerializedName("identityId")
    private String identityId;
    @SerializedName("token")
    private String token;

    public String getIdentityId() {
        return identityId;
    }

    public String getToken() {
        return token;
    }
}
