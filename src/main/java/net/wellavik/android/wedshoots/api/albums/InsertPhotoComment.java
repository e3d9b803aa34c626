/*
 * Posts a new comment on a photo. The photo id goes into the URL path as
 * /albums/photos/{id}/comments. The album code, server-issued phone id and comment text travel in
 * a URL-encoded form body built by getURLEncodedForm. Both photo id and comment must be non-null,
 * or the constructor throws InvalidParameterException.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;

public class InsertPhotoComment extends PostMethod {
	
	private String photoId;
	private String comment;
    private Context context;

	public InsertPhotoComment(String idAlbum, String photoId,
			String comment, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		if(photoId == null || comment == null)
			throw new InvalidParameterException();
		this.photoId = photoId;
		this.comment = comment;
        this.context = context;
	}
	
	public String getPhotoId() {
		return photoId;
	}

	public String getComment() {
		return comment;
	}

	@Override
	protected String getURLEncodedForm() {
		String form=null;
        try {
            // Each value is encoded separately, so a comment such as "a&b c" becomes a%26b+c and
            // cannot add extra form fields.
            form="id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8") + "&comment="
                    + URLEncoder.encode(comment, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
		return form;
	}

	@Override
	protected String getURLPath() {
		String path= "/albums/photos/";
        try {
            path="/albums/photos/" + URLEncoder.encode(photoId, "UTF-8") + "/comments";
        } catch (UnsupportedEncodingException ignored) {
        }
		return path;
	}

}
