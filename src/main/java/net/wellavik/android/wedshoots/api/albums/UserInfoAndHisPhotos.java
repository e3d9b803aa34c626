/*
 * Supplies the GET path listing the photos of one guest in an album, page by page. The user id
 * goes into /albums/guests/{userID}/photos, followed by the encoded phone id, the album id stored
 * at construction and the page number.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.GetMethod;

public class UserInfoAndHisPhotos extends GetMethod {
	
	private String userID;
    private String idAlbum;
    private int page;
    private Context context;

	public UserInfoAndHisPhotos(String idAlbum, String userID, int page, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) throws InvalidParameterException {
		super(idAlbum, context, listener);
		if(userID == null)
			throw new InvalidParameterException("userID");
		this.userID = userID;
        this.idAlbum = idAlbum;
        this.page = page;
        this.context = context;
	}

	@Override
	protected String getURLPath() {
		// If encoding throws, this query-free path is returned instead.
		String path="/albums/guests/"+userID+"/photos";
        try {
            // The page is always sent, so page 3 yields ...&page=3.
            path = path + "?id_phone=" +URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8")+"&id_album="+URLEncoder.encode(idAlbum, "UTF-8")+"&page="+page;
        } catch (UnsupportedEncodingException ignored) {
        }
		return path;
	}

}
