/*
 * Written for this build: UserProfileFragment calls this API class but the tree does not declare it.
 * It sends the same request as LockGuest (lock) or UnlockGuest (unlock), chosen by a flag.
 */
package net.wellavik.android.wedshoots.api.albums;

import android.content.Context;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidParameterException;

import net.wellavik.android.wedshoots.api.PostMethod;

/**
 * Locks (disables) or unlocks (enables) a guest of the album:
 * POST /albums/guests/{userID}/lock or /unlock with id_album and id_phone.
 */
public class LockOrUnlockUser extends PostMethod {

    private String userID;
    private boolean lockUser;
    private Context context;

    /**
     * userID must be non-null; null throws InvalidParameterException with the message "userID".
     *
     * @param idAlbum  Album code
     * @param userID   Id of the guest
     * @param lockUser True to lock the guest, false to unlock
     * @param context  Valid context
     * @param listener Listener of the task
     */
    public LockOrUnlockUser(String idAlbum, String userID, boolean lockUser, Context context,
                            ResultAsyncTask.OnResultListener<JSONRPCResponse> listener) {
        super(idAlbum, context, listener);
        if (userID == null)
            throw new InvalidParameterException("userID");
        this.userID = userID;
        this.lockUser = lockUser;
        this.context = context;
    }

    @Override
    protected String getURLPath() {
        return "/albums/guests/" + userID + (lockUser ? "/lock" : "/unlock");
    }

    /**
     * Same body as LockGuest and UnlockGuest; null if encoding throws.
     */
    @Override
    protected String getURLEncodedForm() {
        String form = null;
        try {
            form = "id_album=" + URLEncoder.encode(getAlbumCode(), "UTF-8") + "&id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return form;
    }
}
