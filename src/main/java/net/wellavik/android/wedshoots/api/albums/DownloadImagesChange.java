/*
 * Posts to either the enable or the disable downloads path of an album, chosen by a flag. The form
 * body holds the album code and the phone id.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class DownloadImagesChange extends PostMethod {

	/**
	 * A boxed Boolean that is unboxed in getURLPath, so it must not be null.
	 */
	Boolean enable;

	private Context context;

	public DownloadImagesChange(String url, Boolean enable, Context ctx, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(url, ctx, listener);
		this.enable = enable;
		this.context = ctx;
	}

	@Override
	protected String getURLPath() {
		// Example: true gives "/albums/enable/downloads" and false gives
		// "/albums/disable/downloads".
		return "/albums/" + (enable ? "enable" : "disable") + "/downloads";
	}

	@Override
	protected String getURLEncodedForm() {
		// The form stays null if UTF-8 encoding throws.
		String form = null;
		try {
			form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		return form;
	}
}
