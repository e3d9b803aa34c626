/*
 * Describes a POST to /users/update whose form body holds only the fields that were set. One
 * constructor carries a name, mail and three notification switches, the other only a password.
 * getURLEncodedForm always starts with the phone id, adds each text field only when it is
 * non-empty and each switch only when it is non-null, and encodes the switches as 0 or 1.
 */
package net.wellavik.android.wedshoots.api.users;

import android.content.Context;
import android.text.TextUtils;

import egle.android.util.JSONRPCResponse;
import egle.android.util.ResultAsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.wellavik.android.wedshoots.api.PostMethod;

public class UpdateUser extends PostMethod {

    /**
     * Two-state switch for each notification kind; a null field means that setting is left out of
     * the form.
     */
    public enum PushNotificationStatus {
        ENABLED,
        DISABLED
    }

    /**
     * Fields not set by the chosen constructor stay null and are skipped in the form.
     */
    private String mail;
    private String password;
    private String name;

    private PushNotificationStatus notifications_likes;
    private PushNotificationStatus notifications_comments;
    private PushNotificationStatus notifications_new_photos;

    private Context context;

    /**
     * Any of the three statuses may be null to omit that setting; the name and mail may be null or
     * empty to omit them.
     */
    public UpdateUser(String albumCode, String name, String mail, PushNotificationStatus notifications_likes, PushNotificationStatus notifications_comments, PushNotificationStatus notifications_new_photos, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);

        this.name = name;
        this.mail = mail;

        this.notifications_likes = notifications_likes;
        this.notifications_comments = notifications_comments;
        this.notifications_new_photos = notifications_new_photos;

        this.context = context;
    }

    /**
     * Builds a password-only update; the name, mail and switches stay null, so the form holds just
     * id_phone and password.
     */
    public UpdateUser(String albumCode, String password, Context context, ResultAsyncTask.OnResultListener<JSONRPCResponse> onResultListener) {
        super(albumCode, context, onResultListener);

        this.password = password;

        this.context = context;
    }

    public String getName() {
        return name;
    }

    @Override
    protected String getURLEncodedForm() {

        String form = null;

        try {
            form = "id_phone=" + URLEncoder.encode(getIdPhoneReturnedFromServer(context), "UTF-8");

            // TextUtils.isEmpty treats both null and "" as empty, so an empty name is left out
            // rather than sent blank.
            if (!TextUtils.isEmpty(name)) {
                form += "&name=" + URLEncoder.encode(name, "UTF-8");
            }

            if (!TextUtils.isEmpty(mail)) {
                form += "&mail=" + URLEncoder.encode(mail, "UTF-8");
            }

            if (!TextUtils.isEmpty(password)) {
                form += "&password=" + URLEncoder.encode(password, "UTF-8");
            }

            // Example: likes DISABLED, comments ENABLED and new photos null give
            // "&app_notifications_likes=0&app_notifications_comments=1", with no photo parameter.
            if (this.notifications_likes != null) {

                // Any value other than DISABLED, here only ENABLED, maps to 1.
                if (this.notifications_likes.equals(PushNotificationStatus.DISABLED)) {
                    form += "&app_notifications_likes=0";
                } else {
                    form += "&app_notifications_likes=1";
                }

            }

            if (this.notifications_comments != null) {

                if (this.notifications_comments.equals(PushNotificationStatus.DISABLED)) {
                    form += "&app_notifications_comments=0";
                } else {
                    form += "&app_notifications_comments=1";
                }

            }

            // The new-photos switch is sent under the key app_notifications_photo.
            if (this.notifications_new_photos != null) {

                if (this.notifications_new_photos.equals(PushNotificationStatus.DISABLED)) {
                    form += "&app_notifications_photo=0";
                } else {
                    form += "&app_notifications_photo=1";
                }

            }
        } catch (UnsupportedEncodingException ignored) {
        }

        // Null only if encoding failed; otherwise it starts with "id_phone=".
        return form;
    }

    @Override
    protected String getURLPath() {
        return "/users/update";
    }
}
