/*
 * Describes a DELETE call for one user comment. The constructor checks and stores the comment id,
 * and getURLPath places it in the path segment, followed by the album code and phone id as query
 * parameters.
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
 * API Method to delete a user comment.
 *
 */
public class DeleteComment extends DeleteMethod {

    private String id;
    private Context context;

    public DeleteComment(String albumCode, String id, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);

        // A null id is refused before anything is stored, so getURLPath always has an id to
        // encode.
        if (id == null)
            throw new InvalidParameterException();

        this.id = id;
        this.context = context;
    }

    @Override
    protected String getURLPath() {

        String urlPath = "/users/comments/";

        try {
            // Each value is encoded separately, so an id such as "7/8" becomes "7%2F8" and stays a
            // single path segment instead of adding one.
            urlPath += URLEncoder.encode(id, "UTF-8") + "?id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context),"UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        return urlPath;
    }

}
