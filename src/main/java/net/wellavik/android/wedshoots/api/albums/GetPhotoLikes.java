/*
 * Supplies the GET path for a photo's likes, built from the encoded photo id followed by /likes,
 * with the album code and server-issued phone id as query parameters. A null photo id is rejected
 * at construction, so path building never receives a null photo id.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetPhotoLikes extends GetMethod {
	
	private String photoId;
	private Context context;
	
	public GetPhotoLikes(String idAlbum, String photoId, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		if(photoId == null) 
			throw new InvalidParameterException();
		this.photoId = photoId;
		this.context= context;
	}

	public String getPhotoId() {
		return photoId;
	}

	@Override
	protected String getURLPath() {
		// Fallback returned only if encoding throws; it then carries neither the photo id nor the
		// query.
		String path="/albums/photos/";
        try {
            path="/albums/photos/"
                    + URLEncoder.encode(photoId, "UTF-8") + "/likes?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return path;
	}

}
