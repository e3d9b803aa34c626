/*
 * Uploads a JPEG file to an album as an UploadJPEGFileMethod, supplying the file through
 * getJPEGFile and the target through getURLPath. The album code and phone id travel as a query
 * string on the path, not in a form body.
 */
package net.wellavik.android.wedshoots.api.auth;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.UploadJPEGFileMethod;

public class UploadUserAlbumPhoto extends UploadJPEGFileMethod
{
    // Parameters
    private File photo;
    private Context context;



    /**
     * Constructor
     */
    public UploadUserAlbumPhoto(
            String albumCode,
            File photo,
            Context context,
            ResultAsyncTask.OnResultListener<JSONRPCResponse> onFinishedListener)
                    throws InvalidParameterException
    {
        // Initialise the base class from which
        // this class extends
        super(albumCode, context, onFinishedListener);

        // A null file throws InvalidParameterException after the base constructor has run; whether
        // the file exists is not checked.
        if (photo == null) {
            throw new InvalidParameterException();
        }

        this.photo = photo;
        this.context = context;
    }



    @Override
    protected File getJPEGFile()
    {
        return photo;
    }



    /*
     * Returns the relative path to be used when
     * forming the full URI to send the POST request
     */
    @Override
    protected String getURLPath()
    {
        String encodedForm = "/auth/users/album/photo";
        // For album "AB 12" this gives "/auth/users/album/photo?id_album=AB+12&id_phone=" followed
        // by the encoded phone id. If encoding throws, the bare path is returned, because
        // encodedForm is reassigned only after the whole expression completes.
        try {
            // Encode and compile the parameters
            encodedForm = encodedForm + "?id_album=" +
                    URLEncoder.encode(getAlbumCode(), "UTF-8") +
                    "&id_phone=" + URLEncoder.encode(
                        getIdPhoneReturnedFromServer(context),
                        "UTF-8");

        } catch (UnsupportedEncodingException e) {
        }

        return encodedForm;
    }
}
