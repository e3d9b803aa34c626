/*
 * Caches the current Session in a static field backed by a private SharedPreferences file, and
 * builds Album and User objects from JSON. getSession loads the cache lazily from the file, while
 * setSession either writes a session or clears the file, and in both cases leaves the cache null
 * so the next read reloads. createSession stores the session, then runs three content-provider
 * bulk inserters one after another, each started from the previous one's callback. Its listener
 * gets false straight away when the user is invalid, and true only after the last inserter
 * finishes and change notifications have been sent.
 */
package net.wellavik.android.wedshoots.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

import egle.android.util.ResultAsyncTask;

import net.wellavik.android.wedshoots.R;
import net.wellavik.android.wedshoots.commons.extensions.StringCompat;
import net.wellavik.android.wedshoots.content.AlbumActivitiesContentProviderBulkInserter;
import net.wellavik.android.wedshoots.content.AlbumPhotosContentProviderBulkInserter;
import net.wellavik.android.wedshoots.content.Contract;
import net.wellavik.android.wedshoots.content.PersonalPhotosContentProviderBulkInserter;
import net.wellavik.android.wedshoots.presentation.Preferences;
import net.wellavik.android.wedshoots.presentation.Session;

import org.json.JSONObject;

public class SessionManager {

    /**
     * A null value means the next getSession call rebuilds the cache from the session file.
     */
    public static Session mSession;

    public static Session getSession(Context context) {

        if (mSession == null) {

            SharedPreferences prefs = context.getSharedPreferences(Preferences.File.SESSION, Context.MODE_PRIVATE);
            // Only the first call after the cache is cleared reads the file; later calls return
            // the same instance.
            mSession = Session.fromSharedPreferences(context, prefs);
        }

        return mSession;
    }

    public static void setSession(Context context, Session session) {

        if (mSession != session) {
            mSession = session;
        }

        SharedPreferences prefs = context.getSharedPreferences(Preferences.File.SESSION, Context.MODE_PRIVATE);

        // Both branches set the cache back to null, so the assignment above never survives this
        // method.
        if (session != null) {
            mSession = null;
            // The session writes itself into the private session file.
            session.toSharedPreferences(prefs);
        } else {

            SharedPreferences.Editor edit = prefs.edit();

            // A null session wipes the whole session file; commit() makes the wipe synchronous.
            edit.clear();

            edit.commit();

            mSession = null;
        }
    }


    public static Session.Album parseAlbum(Context context, JSONObject objAlbum) {

        Session.Album album = null;

        if (context == null || objAlbum == null) {
            return album;
        }

        String ownerName = Utils.checkJSONNull(objAlbum.optString("nombre"));
        String fianceName = Utils.checkJSONNull(objAlbum.optString("nombrePrometido"));
        String title = Utils.checkJSONNull(objAlbum.optString("titulo"));

        // A non-blank title is kept as is. Otherwise, a non-empty fiancé name selects the two-name
        // format, and if there is none the owner-only format is used. For example, a blank title
        // with owner "A" and fiancé "B" formats album_of_owner_and_fiance with A and B.
        if (title != null && !title.trim().isEmpty() && title.trim().length() > 0) {
            // Prioridad String 1

        } else if (fianceName != null && fianceName.length() > 0) {
            // Prioridad String 2

            title = String.format(context.getString(R.string.album_of_owner_and_fiance), ownerName, fianceName);

        } else {
            // Prioridad String 3

            title = String.format(context.getString(R.string.album_of_owner), ownerName);
        }

        String accessCode = null;
        Object oAccessCode = objAlbum.opt("codigoAcceso");

        // The access code is taken only when the JSON value is a string; a number or a missing key
        // leaves it null.
        if (oAccessCode instanceof String) {

            accessCode = (String) oAccessCode;
        }

        String idOwner = null;
        Object oIdOwner = objAlbum.opt("idOwner");

        // A string id is used as is and an Integer is converted, so 42 becomes "42"; a Long or any
        // other type leaves it null.
        if (oIdOwner instanceof String) {
            idOwner = (String) oIdOwner;
        } else if (oIdOwner instanceof Integer) {
            idOwner = String.valueOf((Integer) oIdOwner);
        }

        String fullUrl = null;
        Object oFullUrl = objAlbum.opt("fullUrl");

        if (oFullUrl instanceof String) {
            fullUrl = (String) oFullUrl;
        }

        String urlWebview = null;
        Object oUrlWebview = objAlbum.opt("urlWebview");

        if (oUrlWebview instanceof String) {
            urlWebview = (String) oUrlWebview;
        }

        String image = null;
        Object oImage = objAlbum.opt("image");

        if (oImage instanceof String) {
            image = (String) oImage;
        }

        // valid defaults to 0, while the three sharing and download flags default to 1 when
        // absent.
        int valid = objAlbum.optInt("valid", 0);

        int downloadPhotos = objAlbum.optInt("downloadPhotos", 1);
        int sharePhotos = objAlbum.optInt("sharePhotos", 1);
        int shareAlbum = objAlbum.optInt("shareAlbum", 1);
        boolean isOwner = objAlbum.optBoolean("isOwner");

        String weddingDate = objAlbum.optString("fechaBoda");

        String websiteVisible = objAlbum.optString("websiteVisible");
        String urlWebsiteOwner = objAlbum.optString("urlWebsiteOwner");
        String urlWebsiteGuests = objAlbum.optString("urlWebsiteGuests");
        String urlShareAlbum = StringCompat.getJsonString(objAlbum, "urlShareAlbum");

        String calidad = objAlbum.optString("calidad");

        boolean isCustomDomain = objAlbum.optBoolean("isCustomDomain");
        String customDomain = StringCompat.getJsonString(objAlbum, "customDomain");

        boolean websiteEnabled;

        // websiteEnabled defaults to true only when the key is missing; a present value goes
        // through optBoolean.
        if (objAlbum.has("websiteEnabled")) {
            websiteEnabled = objAlbum.optBoolean("websiteEnabled");
        } else {
            websiteEnabled = true;
        }

        album = new Session.Album(accessCode, title, //
                idOwner, fullUrl, urlWebview, objAlbum.isNull("pathUrl") ? "" : objAlbum.optString("pathUrl"), image, valid, downloadPhotos, sharePhotos, shareAlbum, isOwner, weddingDate, websiteVisible, urlWebsiteOwner, urlWebsiteGuests, urlShareAlbum, calidad, isCustomDomain, customDomain, websiteEnabled);

        // Callers receive null both for null input and for data that Session.Album rejects.
        if (!album.isValidAlbum()) {
            album = null;
        }

        return album;
    }

    public static Session.User parseUser(JSONObject objUser, String token, String idPhone, String registrationId) {

        if (objUser == null) {
            return null;
        }

        String id = null;
        Object oId = objUser.opt("id");

        // Only a string id is accepted; a numeric id leaves it null.
        if (oId instanceof String) {
            id = (String) oId;
        }

        String name = null;
        Object oName = objUser.opt("name");

        // The name falls back to "nombre" only when "name" is missing; a present but non-string
        // name still leaves the result null.
        if (oName == null) {
            oName = objUser.opt("nombre");
        }

        if (oName instanceof String) {
            name = (String) oName;
        }

        int valid = objUser.optInt("valid", 0);

        Session.User user = new Session.User(id, name, token, idPhone, registrationId, valid);

        if (!user.isValidUser()) {
            user = null;
        }

        return user;
    }

    /*
     *
     * Session async creator
     *
     */

    public interface OnCreateSessionFinishListener {
        void onFinish(boolean success);
    }

    public static void createSession(final Context context, Session.Album album, Session.User user, final OnCreateSessionFinishListener onCreateSessionFinishListener) {

        // An invalid user reports false synchronously, and no session is stored or changed.
        if (user == null || !user.isValidUser()) {

            if (onCreateSessionFinishListener != null) {
                onCreateSessionFinishListener.onFinish(false);
            }

            return;
        }

        Session session = new Session(album, user);

        // The session is persisted before any inserter starts; the album may be null here.
        setSession(context, session);

        // ACTIVITY

        new AlbumActivitiesContentProviderBulkInserter(null, 0, context, true, new ResultAsyncTask.OnResultListener<Integer>() {

            @Override
            public void onResult(ResultAsyncTask<Integer> task, Integer result) {

                // PHOTOS

                new AlbumPhotosContentProviderBulkInserter(null, 0, context, true, new ResultAsyncTask.OnResultListener<Integer>() {

                    @Override
                    public void onResult(ResultAsyncTask<Integer> task, Integer result) {

                        // PERSONAL PHOTOS

                        new PersonalPhotosContentProviderBulkInserter(null, 0, context, true, new ResultAsyncTask.OnResultListener<Integer>() {

                            @Override
                            public void onResult(ResultAsyncTask<Integer> task, Integer result) {

                                // ALL FINISHED

                                try {

                                    // Once the last inserter finishes, six content URIs are
                                    // notified so that their observers reload.
                                    ContentResolver r = context.getContentResolver();

                                    r.notifyChange(Contract.AlbumPhotos.URI, null);
                                    r.notifyChange(Contract.PersonalPhotos.URI, null);
                                    r.notifyChange(Contract.AlbumActivities.URI, null);
                                    r.notifyChange(Contract.UserAlbums.URI, null);
                                    r.notifyChange(Contract.AlbumPhotosAdapterData.URI, null);
                                    r.notifyChange(Contract.PersonalPhotosAdapterData.URI, null);

                                    if (onCreateSessionFinishListener != null) {
                                        onCreateSessionFinishListener.onFinish(true);
                                    }
                                } catch (Throwable e) {
                                    // If notifying or the listener throws, the error is only
                                    // printed and the listener is not called with false.
                                    e.printStackTrace();
                                }
                            }

                        }).execute();
                    }

                }).execute();
            }

        }).execute();
    }

    public static void createSessionFromJSON(final Context context, JSONObject jsonObjectAlbum, JSONObject jsonObjectUser, String token, String idPhone, String registrationId, final OnCreateSessionFinishListener onCreateSessionFinishListener) {

        // Both objects are parsed before the null check, so parseAlbum runs even when the user
        // JSON is null.
        Session.Album album = parseAlbum(context, jsonObjectAlbum);
        Session.User user = parseUser(jsonObjectUser, token, idPhone, registrationId);

        // A null user JSON reports false before createSession is called, and no session is stored.
        if (jsonObjectUser == null) {

            if (onCreateSessionFinishListener != null) {
                onCreateSessionFinishListener.onFinish(false);
            }

            return;
        }

        createSession(context, album, user, onCreateSessionFinishListener);

    }
}
