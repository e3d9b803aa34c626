/*
 * Posts a request turning image sharing on or off for an album. It picks /albums/enable/share or
 * /albums/disable/share from the flag and sends the album code and server-issued phone id as a
 * URL-encoded form body.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class ShareImagesChange extends PostMethod {
	
	Boolean enable;
    private Context context;

	public ShareImagesChange(String idAlbum, Boolean enable, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		this.enable=enable;
        this.context= context;
	}

	@Override
	protected String getURLPath() {
		// A null enable throws NullPointerException on unboxing here, rather than at construction.
		return "/albums/"+(enable?"enable":"disable")+"/share";
	}

	@Override
	protected String getURLEncodedForm() {
		String form=null;
        try {
            form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
	}
}
