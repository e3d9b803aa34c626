package net.wellavik.android.wedshoots.domain;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import net.wellavik.android.wedshoots.presentation.Preferences;
import net.wellavik.android.wedshoots.presentation.WedshootsApplication;
import net.wellavik.android.wedshoots.util.SessionManager;

/**
 * This class is used to store all legal needs, managed locally by the app.
 */
public class LegalTermsManager {

    /**
     * This method should be checked in order to know if the legal terms has to be showed to the user or not
     * @return true or false If the legal terms has to be showed to the user
     */
    public static boolean hasToShowCheck() {
        // With no logged-in user this is always true, because acceptance cannot be looked up.
        return !getGdprWasAcceptedForUser();
    }


    /**
     * This method should be checked in order to know if the GDPR terms has been showed and checked by the user previously
     * @return true or false if the terms has been showed and checked by the user
     */
    public static boolean getGdprWasAcceptedForUser() {
        // The key is per user, so one user's acceptance does not count for another user on the
        // same device.
        String GDPR_USER_PREFS_KEY = generateGdprUserPrefsKey();
        if(!TextUtils.isEmpty(GDPR_USER_PREFS_KEY)) {
            SharedPreferences prefs = WedshootsApplication.Companion.getInstance().getSharedPreferences(Preferences.File.SESSION, Context.MODE_PRIVATE);
            return prefs.getBoolean(GDPR_USER_PREFS_KEY, false);
        }
        // A missing user or user id counts as not accepted.
        return false;
    }

    /**
     * This method should be checked in order to store locally if the terms has been showed and checked by the user
     */
    public static void saveGdprWasAcceptedForUser() {
        String GDPR_USER_PREFS_KEY = generateGdprUserPrefsKey();
        // With no user id nothing is saved, so the terms keep showing until a user is known.
        if(!TextUtils.isEmpty(GDPR_USER_PREFS_KEY)) {
            SharedPreferences.Editor edit = WedshootsApplication.Companion.getInstance().getSharedPreferences(Preferences.File.SESSION, Context.MODE_PRIVATE).edit();
            edit.putBoolean(GDPR_USER_PREFS_KEY, true);
            // commit writes synchronously, so a read right after this sees the stored value.
            edit.commit();
        }
    }


    /**
     *
     * This is called internally to generate the key which will be used to store locally if the terms has been showed and checked
     * @return A string or null with the generated key, depending on the user has a value or not
     */
    private static String generateGdprUserPrefsKey(){
        // For user id "42" the key is "pref_gdpr_accepted_42"; a null session, null user or empty
        // id gives null.
        if(SessionManager.mSession != null && SessionManager.mSession.getUser() != null && !TextUtils.isEmpty(SessionManager.mSession.getUser().getId()))
            return "pref_gdpr_accepted_"+SessionManager.mSession.getUser().getId();

        return null;
    }

}
