/*
 * Holds process-wide in-memory state shared across screens: the authenticated album and user JSON,
 * the user's album list, the current country, flags, the user context and objects handed to a
 * detail screen. The single instance is created lazily by getInstance with double-checked locking
 * on a volatile field, but the other fields are read and written without locking. Fields return to
 * their defaults when the process restarts. Reset-token state and Facebook avatar upload are
 * delegated to helper objects created per call.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.net.Uri;

import net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser.User;
import net.wellavik.android.wedshoots.widget.delegates.AlbumPhotosPagerAdapterDelegate;
import net.wellavik.domain.entities.Country;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton class to store application data.
 */

public class DataManager {
    /**
     * volatile ensures that a thread seeing a non-null reference also sees the fully constructed
     * object.
     */
    private static volatile DataManager dataManagerInstance;
    private JSONObject authAlbumJSON;
    private JSONArray userAlbums;
    private JSONObject userJSON;
    /**
     * Starts as "", not null; the JSON, user, album photo and Uri fields have no initializer and
     * stay null until set, so their getters can return null.
     */
    private String currentCountry = "";
    private boolean deviceTokenRegistered = false;
    private boolean shouldBroadcastAlbumLock = true;

    // keep track of last album code used
    private String lastAlbumCode = "";

    private User mUser;
    private AlbumPhotosPagerAdapterDelegate.AlbumPhoto albumPhotoForOpenActivityDetail;
    private String mAlbumCodeInForgetPassword;
    private Uri uriForOpenActivityDetail;

    private DataManager() {
        // Prevent instantiate by Java reflection
        if (dataManagerInstance != null) {
            // On the first construction inside getInstance the field is still null, so this only
            // throws when a second instance is built after the singleton exists.
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    public static DataManager getInstance() {
        if (dataManagerInstance == null) {
            // Only executed in first run
            synchronized (DataManager.class) {
                // Double check in case the instance is created by the previously waiting thread
                if (dataManagerInstance == null) {
                    dataManagerInstance = new DataManager();
                }
            }
        }
        return dataManagerInstance;
    }

    public JSONObject getAuthAlbumJSON() {
        return authAlbumJSON;
    }

    public void setAuthAlbumJSON(JSONObject authAlbumJSON) {
        this.authAlbumJSON = authAlbumJSON;
    }

    public boolean isDeviceTokenRegistered() {
        return deviceTokenRegistered;
    }

    public void setDeviceTokenRegistered(boolean deviceTokenRegistered) {
        this.deviceTokenRegistered = deviceTokenRegistered;
    }

    public JSONArray getUserAlbums() {
        return userAlbums;
    }

    public void setUserAlbums(JSONArray userAlbums) {
        this.userAlbums = userAlbums;
    }

    public JSONObject getUserJSON() {
        return userJSON;
    }

    public void setUserJSON(JSONObject userJSON) {
        this.userJSON = userJSON;
    }

    public String getCurrentCountry() {
        return currentCountry;
    }

    public void setCurrentCountry(String currentCountry) {
        this.currentCountry = currentCountry;
    }

    public boolean isShouldBroadcastAlbumLock() {
        return shouldBroadcastAlbumLock;
    }

    public void setShouldBroadcastAlbumLock(boolean shouldBroadcastAlbumLock) {
        this.shouldBroadcastAlbumLock = shouldBroadcastAlbumLock;
    }

    public AlbumPhotosPagerAdapterDelegate.AlbumPhoto getAlbumPhotoForOpenActivityDetail() {
        return albumPhotoForOpenActivityDetail;
    }

    public void setAlbumPhotoForOpenActivityDetail(AlbumPhotosPagerAdapterDelegate.AlbumPhoto albumPhotoForOpenActivityDetail) {
        this.albumPhotoForOpenActivityDetail = albumPhotoForOpenActivityDetail;
    }

    public Uri getUriForOpenActivityDetail() {
        return uriForOpenActivityDetail;
    }

    public void setUriForOpenActivityDetail(Uri uriForOpenActivityDetail) {
        this.uriForOpenActivityDetail = uriForOpenActivityDetail;
    }

    public boolean hasDoneResetToken(Context context) {
        // A new ResetTokenHelper is built on each call, so the flag is held by the helper's
        // storage and not by this singleton.
        return new ResetTokenHelper(context).isHasDoneResetToken();
    }

    public void setDoneResetToken(Context context) {
        new ResetTokenHelper(context).setDoneResetToken();
    }

    public String getLastAlbumCode() {
        return lastAlbumCode;
    }

    public void setLastAlbumCode(String lastAlbumCode) {
        this.lastAlbumCode = lastAlbumCode;
    }

    public void initUserContext(User mUser) {
        this.mUser = mUser;
    }

    public User getUserContext() {
        return mUser;
    }

    public void uploadFacebookImage(String url, Country country, String extra, Context context) {
        FacebookAvatarUploader facebookAvatarUploader = new FacebookAvatarUploader(context);
        // A fresh uploader is bound to the given context for each call; the context is not stored
        // here.
        facebookAvatarUploader.upload(url, country, extra);
    }

    public String getAlbumCodeInForgetPassword() {
        return mAlbumCodeInForgetPassword;
    }

    public void setAlbumCodeInForgetPassword(String albumCode) {
        mAlbumCodeInForgetPassword = albumCode;
    }

    public String getApiProtocol() {
        return System.getProperty("standin.base", "https").startsWith("http:") ? "http" : "https";
    }
}
