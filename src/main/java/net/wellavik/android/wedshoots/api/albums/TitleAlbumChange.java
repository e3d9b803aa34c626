/*
 * Posts a new album title to /albums/title, with the title, album code and server-issued phone id
 * all sent in a URL-encoded form body.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class TitleAlbumChange extends PostMethod {
	
	/**
	 * Stored as given and read only when the form is built.
	 */
	String albumTitle;
    private Context context;

	public TitleAlbumChange(String idAlbum, String albumTitle, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		this.albumTitle= albumTitle;
        this.context = context;
	}

	@Override
	protected String getURLEncodedForm() {
		String form = null;
        try {
            // The title is encoded like the other fields, so a title of "Our day" is sent as
            // title=Our+day.
            form= "title=" + URLEncoder.encode(albumTitle,"UTF-8") + "&id_album=" + URLEncoder.encode(getAlbumCode(),"UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
	}

	@Override
	protected String getURLPath() {
		return "/albums/title";
	}

}
