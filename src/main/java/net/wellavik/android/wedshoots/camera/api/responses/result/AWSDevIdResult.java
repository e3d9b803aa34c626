/*
 * Response wrapper whose "result" key maps to an AWSDevIdBody, while the "error" key comes from
 * WSBaseResult; either may be null, depending on the reply.
 */
package net.wellavik.android.wedshoots.camera.api.responses.result;

import com.google.gson.annotations.SerializedName;

import net.wellavik.android.wedshoots.camera.api.responses.body.AWSDevIdBody;

public class AWSDevIdResult extends WSBaseResult {

    @SerializedName("result")
    private AWSDevIdBody result;

    public AWSDevIdBody getResult() {
        return result;
    }

    public void setResult(AWSDevIdBody result) {
        this.result = result;
    }
}
