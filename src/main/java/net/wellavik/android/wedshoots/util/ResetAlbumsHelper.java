/*
 * Runs an album reset at most once, and only when the app looks freshly opened. Both tests are
 * presence checks on keys in the default SharedPreferences, with the stored values ignored.
 * manageResetAlbumsViaAPI reads both checks, then writes the done flag before calling resetAlbums.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class ResetAlbumsHelper {

    private static final String LOG_TAG = "WedShoots";

    public static void manageResetAlbumsViaAPI(final Context context) {
        try {
            boolean isFirstTimeAppOpen = isFirstTimeAppOpen(context);
            boolean hasDoneResetAlbums = ResetAlbumsHelper.hasDoneResetAlbums(context);

            // The done flag is written before the reset, so an exception thrown inside resetAlbums
            // still leaves it marked done; any exception is logged and swallowed.
            if (isFirstTimeAppOpen && !hasDoneResetAlbums) {
                setDoneResetAlbums(context);
                resetAlbums(context);
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, "Exception managing albums matching: " + e.getMessage());
        }
    }

    public static void resetAlbums(final Context context) {
    }

    private static boolean isFirstTimeAppOpen(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A first open means the checked key has no entry; nothing shown here writes that key.
        return !prefs.contains("AppsFlyerAppUserId");
    }

    public static boolean hasDoneResetAlbums(final Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains("ResetAlbumsDone");
    }

    public static void setDoneResetAlbums(final Context context) {
        Log.d(Constants.Miscellaneous.LOG_TAG, "RESET_ALBUMS: Mark Reset album done!!!");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ResetAlbumsDone", "ResetAlbumsDone");
        // commit() writes synchronously, so the flag is on disk before resetAlbums starts.
        editor.commit();
    }
}
