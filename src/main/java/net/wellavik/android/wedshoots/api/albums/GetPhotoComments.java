/*
 * Supplies the GET path for a photo's comments, placing the encoded photo id before /comments and
 * the album code and server-issued phone id in the query. It lets UnsupportedEncodingException
 * propagate from getURLPath rather than falling back to a shorter path.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.GetMethod;

public class GetPhotoComments extends GetMethod {
	
	private String photoId;
	private Context context;
	
	public GetPhotoComments(String idAlbum, String photoId, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		// Null is refused here because URLEncoder.encode would fail on it later, when the path is
		// built.
		if(photoId == null) 
			throw new InvalidParameterException();
		this.photoId = photoId;
		this.context= context;
	}

	public String getPhotoId() {
		return photoId;
	}
	
	@Override
	protected String getURLPath() throws UnsupportedEncodingException{
		return "/albums/photos/" 
				+ URLEncoder.encode(photoId, "UTF-8") + "/comments?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");

	}

}
