/*
 * Describes a DELETE on /users/photos/{photoId} with the album code and phone id in the query. The
 * photo id is checked for null at construction and exposed through getPhotoId.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.DeleteMethod;

/**
 * API Method to delete a user photo.
 *
 */
public class DeletePhoto extends DeleteMethod {

	private String photoId;

	private Context context;

	public DeletePhoto(String albumCode, String photoId, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
		super(albumCode, context, onResultListener);

		// Rejecting null here means getURLPath never has to encode a null photo id.
		if (photoId == null)
			throw new InvalidParameterException();

		this.photoId = photoId;

		this.context = context;
	}

	/**
	 * Returns the id given to the constructor, so a caller can tell which photo the request
	 * targeted.
	 */
	public String getPhotoId() {
		return photoId;
	}

	@Override
	protected String getURLPath() {

		String urlPath = "/users/photos/";

		try {
			// If the UTF-8 encoding were unsupported, the catch would leave only "/users/photos/",
			// with no id or query.
			urlPath += URLEncoder.encode(photoId, "UTF-8") + "?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}

		return urlPath;
	}

}
