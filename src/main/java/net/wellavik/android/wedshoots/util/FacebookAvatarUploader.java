/*
 * Downloads an avatar image from a URL on a background thread, writes it as a JPEG temp file in
 * the app cache, and sends that file with an UpdateUserPhoto request. upload starts the thread.
 * getBitmapFromURL fetches and decodes the image, and ImageUtils.saveBitmapToTempFile writes it to
 * disk. makeUploadAvatarRequest then builds the request from either a session id or a country. A
 * null at any step ends the chain quietly, and the request's result goes to a listener that does
 * nothing.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.wellavik.android.wedshoots.api.users.UpdateUserPhoto;
import net.wellavik.domain.entities.Country;

public class FacebookAvatarUploader {

    /**
     * Used to place the temp file in the cache directory and to build the request.
     */
    private Context context;

    public FacebookAvatarUploader(Context context) {
        this.context = context;
    }

    public void upload(final String idSession, final Country country, final String avatarUrl) {
        // The network and disk work run on a plain new thread so the caller is not blocked; any
        // exception on that thread is only printed.
        new Thread(
                () -> {
                    try {
                        Bitmap bitmap = getBitmapFromURL(avatarUrl);

                        if (bitmap != null) {
                            File fileAvatar = ImageUtils.saveBitmapToTempFile(context, bitmap);
                            if (fileAvatar != null) {
                                makeUploadAvatarRequest(fileAvatar, idSession, country);
                            }
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        ).start();
    }

    /**
     * Returns null on any IOException, a malformed URL included. It also returns null when the
     * data cannot be decoded as an image. The connection is disconnected in finally on every path.
     */
    private Bitmap getBitmapFromURL(String src) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(src);
            // The Firebase Performance wrapper traces the request; the cast holds only for http or
            // https URLs.
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            connection.setDoInput(true);
            connection.connect();
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void makeUploadAvatarRequest(File fileAvatar, String idSession, Country country) {
        // A non-empty session id takes priority over the country. When both are missing, no
        // request is sent.
        if (idSession != null && idSession.compareTo("") != 0) {
            UpdateUserPhoto request = new UpdateUserPhoto(idSession, fileAvatar, context, onUpdateUserPhotoListener);
            request.execute();
        }
        else if (country != null) {
            UpdateUserPhoto request = new UpdateUserPhoto(country, fileAvatar, context, onUpdateUserPhotoListener);
            request.execute();
        }
    }

    /**
     * Upload results are ignored, because onResult has an empty body.
     */
    private ResultAsyncTask.OnResultListener<JSONRPCResponse> onUpdateUserPhotoListener = new ResultAsyncTask.OnResultListener<JSONRPCResponse>() {
        @Override
        public void onResult(ResultAsyncTask<JSONRPCResponse> task, JSONRPCResponse result) {
        }
    };
}
