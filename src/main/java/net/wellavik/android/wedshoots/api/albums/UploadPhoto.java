/*
 * Uploads a JPEG photo to an album through UploadJPEGFileMethod. This class hands the base the
 * file via getJPEGFile and supplies a path with the album code and server-issued phone id as
 * URL-encoded query parameters. A null file is rejected at construction.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.UploadJPEGFileMethod;

public class UploadPhoto extends UploadJPEGFileMethod {

	private File photo;
    private Context context;
    
	public UploadPhoto(String idAlbum, File photoFile, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
		super(idAlbum, context, listener);
		if(photoFile == null)
			throw new InvalidParameterException();
		this.photo = photoFile;
        this.context = context;
	}
	
	@Override
	protected File getJPEGFile() {
		// Returns the same File given to the constructor; its contents are not checked here.
		return photo;
	}

	@Override
	protected String getURLPath() {
		String path="/albums/photos";
        try {
            path= "/albums/photos?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return path;
	}

}
