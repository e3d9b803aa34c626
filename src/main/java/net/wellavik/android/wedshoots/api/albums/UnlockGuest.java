/*
 * Posts an unlock request for one guest, the counterpart of the guest lock call. The user id is
 * concatenated into /albums/guests/{userID}/unlock, and the album code plus server-issued phone id
 * go in a URL-encoded form body. A null user id is rejected at construction.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;

public class UnlockGuest extends PostMethod {

	String userID;
    private Context context;

	public UnlockGuest(String idAlbum, String userID, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
        if(userID == null)
            throw new InvalidParameterException("userID");
		this.userID= userID;
        this.context= context;
	}

	@Override
	protected String getURLPath() {
		// Example: user id 42 gives /albums/guests/42/unlock.
		return "/albums/guests/"+userID+"/unlock";
	}

	@Override
	protected String getURLEncodedForm() {
        String form= null;
        try {
            form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
	}

}
