/*
 * Posts a like for one photo. The encoded photo id selects the /albums/photos/{id}/likes path, and
 * the body is a URL-encoded form holding the album code and the phone id returned from the server.
 * A null photo id is rejected when the request is constructed.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;

public class LikePhoto extends PostMethod {
	
	private String photoId;
    private Context context;

	public LikePhoto(String idAlbum, String photoId, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		if(photoId == null) 
			throw new InvalidParameterException();
		this.photoId = photoId;
        this.context =context;
	}
	
	public String getPhotoId() {
		return photoId;
	}

	@Override
	protected String getURLEncodedForm() {
		// Stays null only if encoding throws; otherwise the form is rebuilt from the album code
		// and phone id on each call.
		String form = null;
        try {
            form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
	}

	@Override
	protected String getURLPath() {
		String path = "/albums/photos/";
        try {
            path = "/albums/photos/" + URLEncoder.encode(photoId, "UTF-8") + "/likes";
        } catch (UnsupportedEncodingException ignored) {
        }
		return path;
	}

}
