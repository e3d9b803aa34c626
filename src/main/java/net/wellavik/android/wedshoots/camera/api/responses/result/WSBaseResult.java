/*
 * Common base for response wrappers, holding the "error" object Gson fills from a reply; each
 * result subclass inherits it and adds its own "result" field.
 */
package net.wellavik.android.wedshoots.camera.api.responses.result;

import com.google.gson.annotations.SerializedName;

import net.wellavik.android.wedshoots.camera.api.responses.error.WSResponseError;

public class WSBaseResult {

    @SerializedName("error")
    private WSResponseError error;

    public WSResponseError getError() {
        return error;
    }

    public void setError(WSResponseError error) {
        this.error = error;
    }
}
