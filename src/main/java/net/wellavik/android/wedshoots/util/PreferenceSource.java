/*
 * A lazy singleton over the default shared preferences that stores and reads one token string.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceSource {

    private static volatile PreferenceSource instance;

    private static final String PREF_TOKEN = "sharedPreferencesToken";

    private SharedPreferences pref;

    private PreferenceSource(Context context) {
        pref = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The first non-null context creates the instance and later contexts are ignored; a call with
     * null before that returns null.
     */
    public static synchronized PreferenceSource with(Context context) {
        if (context != null && instance == null) {
            instance = new PreferenceSource(context);
        }

        return instance;
    }

    public String getToken() {
        // Returns null until a token has been saved.
        return pref.getString(PREF_TOKEN, null);
    }

    public void saveToken(String token) {
        // apply writes to disk in the background, and getToken sees the new value at once.
        pref.edit()
                .putString(PREF_TOKEN, token)
                .apply();
    }
}
