/*
 * Supplies the GET path for a single photo. The photo id becomes a path segment, and the album
 * code and server-issued phone id follow as query parameters, all URL-encoded. The constructor
 * rejects a null photo id before storing it.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetPhoto extends GetMethod {
	
	private String photoId;
    private Context context;

	public GetPhoto(String idAlbum, String photoId, Context context, 
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		if(photoId == null)
			throw new InvalidParameterException();
		this.photoId = photoId;
        this.context = context;
	}

	public String getPhotoId() {
		return photoId;
	}

	@Override
	protected String getURLPath() {
        String path = "/albums/photos/";
        try {
            // Example: photo id "a b" gives /albums/photos/a+b?id_album=..., since URLEncoder
            // turns spaces into plus signs.
            path = "/albums/photos/"
                    + URLEncoder.encode(photoId, "UTF-8") + "?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
		return path;
	}

}
