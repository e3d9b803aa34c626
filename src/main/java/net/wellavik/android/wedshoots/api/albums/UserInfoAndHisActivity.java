/*
 * Supplies the GET path for one guest's activity in an album, one page at a time. The user id is
 * placed in the path, and the phone id, album id and page follow in the query. Encoding failures
 * propagate out of getURLPath.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.GetMethod;

public class UserInfoAndHisActivity extends GetMethod {
	
	private String userID;
    private String idAlbum;
    private int page;
    private Context context;

	public UserInfoAndHisActivity(String idAlbum, String userID, int page, Context context,
			ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
	 	super(idAlbum, context, listener);
		if(userID == null)
			throw new InvalidParameterException("userID");
		this.userID = userID;
        this.idAlbum = idAlbum;
        this.page = page;
        this.context = context;
	}

	@Override
	protected String getURLPath() throws UnsupportedEncodingException{
		String path = "/albums/guests/"+userID+"/activity";
        // Uses the stored idAlbum rather than getAlbumCode, and always appends the page, so page 0
        // yields &page=0.
        path = path + "?id_phone=" +URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8")+"&id_album="+URLEncoder.encode(idAlbum, "UTF-8")+"&page="+page;
		return path;
	}

}
