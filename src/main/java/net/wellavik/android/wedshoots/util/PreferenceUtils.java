/*
 * Wraps the app's default SharedPreferences with typed put and get helpers, and adds key-specific
 * getters and setters built on top of them. Writes go through apply(), so they land in memory at
 * once and reach disk in the background. Reads return a fixed default (empty string or zero) for
 * an absent key, so only existInSharedPreferences can tell a stored zero from a missing entry. The
 * logout routine queues removals of named keys and of every key under given prefixes on one
 * editor, clears cookies, and applies everything in a single step.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PreferenceUtils {

    // Save in SharedPreferences

    public static void addStringToSharedPreferences(final Context context, final String key, final String value) {
        // A null or empty key is ignored without error; compareTo("") != 0 is the emptiness test.
        if (key != null && key.compareTo("") != 0) {
            // A null or empty value is also dropped, so this cannot blank out an existing string;
            // the old value stays in place.
            if (value != null && value.compareTo("") != 0) {

                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                // apply() updates the in-memory copy immediately, so a later get on the same key
                // sees the new value even before the disk write finishes.
                editor.apply();
            }
        }
    }

    public static void addIntToSharedPreferences(final Context context, final String key, final int value) {
        // Only the key is checked; zero and negative values are stored as given.
        if (key != null && key.compareTo("") != 0) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static void addLongToSharedPreferences(final Context context, final String key, final long value) {

        if (key != null && key.compareTo("") != 0) {

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            editor.apply();
        }
    }

    // Get from SharedPreferences

    public static String getStringFromSharedPreferences(final Context context, final String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key yields "", and since addStringToSharedPreferences never stores an empty
        // value, "" means nothing was saved through this class.
        return prefs.getString(key, "");
    }

    public static int getIntFromSharedPreferences(final Context context, final String key) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key yields 0, so counters read through here start from zero.
        return prefs.getInt(key, 0);
    }

    public static long getLongFromSharedPreferences(final Context context, final String key) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An absent key yields 0L, which the timing checks elsewhere treat as never recorded.
        return prefs.getLong(key, 0);
    }

    public static boolean existInSharedPreferences(final Context context, final String key) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.contains(key);
    }

    public static void printAllSharedPreferences(final Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Map map = prefs.getAll();

        if (map != null) {
            Set s = map.entrySet();
            Iterator itr = s.iterator();

            while (itr.hasNext()) {
                Map.Entry m = (Map.Entry) itr.next();

                // Entries with null values are skipped; all others are logged at debug level
                // through toString().
                if (m != null && m.getValue() != null) {
                    Log.d("WedShoots", "Preferences: " + m.getKey() + ": " + m.getValue().toString());
                }
            }
        }
    }

    // Delete

    public static void deleteSharedPreferencesForLogout(Context context, final boolean isFromLogin) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // All removals below share this one editor and take effect together at the final apply().
        SharedPreferences.Editor editor = prefs.edit();

        editor.remove("NEW_ID_PHONE");

        editor.remove("HAS_OWN_ALBUM");

        editor.remove("AC_WEBSITE");
        editor.remove("AC_EXPIRE_TIME");
        editor.remove("AC_SAVED_DATE");

        // Delete albums
        deletePrefixPreferences(prefs, editor, "SAVEDALBUM_");

        // Delete saved id phones (only if isFromLogin)
        if (isFromLogin) {
            // Saved phone ids survive an ordinary logout and are cleared only when isFromLogin is
            // true.
            deletePrefixPreferences(prefs, editor, "SAVED_IDPHONE_");
        }

        // Cookies are cleared at this point, before the queued preference removals are applied.
        Utils.clearCookies(context);

        editor.remove("LAST_VISITED_ALBUM_CODE");
        editor.apply();
    }

    /**
     * Matches keys in the currently stored map, not in pending edits, and only queues removals on
     * the caller's editor, so the caller must apply or commit. Iteration is not disturbed because
     * nothing changes until then. For example, the prefix "SAVEDALBUM_" matches "SAVEDALBUM_x1"
     * but not "X_SAVEDALBUM_".
     */
    private static void deletePrefixPreferences(final SharedPreferences prefs, final SharedPreferences.Editor editor, final String prefix) {

        Map map = prefs.getAll();

        if (map != null) {
            Set s = map.entrySet();
            Iterator itr = s.iterator();

            while (itr.hasNext()) {
                Map.Entry m = (Map.Entry) itr.next();

                if (m != null && m.getKey() != null) {
                    if (m.getKey().toString().startsWith(prefix)) {
                        editor.remove(m.getKey().toString());
                    }
                }
            }
        }
    }

    // Special methods

    public static String getNewIdPhoneSavedInPreferences(final Context context) {
        return getStringFromSharedPreferences(context, "NEW_ID_PHONE");
    }

    public static String getACWebsite(final Context context) {
        return getStringFromSharedPreferences(context, "AC_WEBSITE");
    }

    public static String getACExpireTime(final Context context) {
        return getStringFromSharedPreferences(context, "AC_EXPIRE_TIME");
    }

    public static String getACSavedDate(final Context context) {
        return getStringFromSharedPreferences(context, "AC_SAVED_DATE");
    }

    public static void saveNewIdPhoneInPreferences(final Context context, final String idPhone) {
        addStringToSharedPreferences(context, "NEW_ID_PHONE", idPhone);
    }

    public static void saveACWebsiteInPreferences(final Context context, final String aWebsite, final long expireTime) {

        // A null website skips all three writes; an empty one is dropped by
        // addStringToSharedPreferences while the expiry and saved date are still written.
        if (aWebsite != null) {
            addStringToSharedPreferences(context, "AC_WEBSITE", aWebsite);
            // The expiry is stored as decimal text and read back unchanged as a string by
            // getACExpireTime.
            addStringToSharedPreferences(context, "AC_EXPIRE_TIME", String.valueOf(expireTime));
            // The saved date is the current epoch time in milliseconds, stored as text.
            addStringToSharedPreferences(context, "AC_SAVED_DATE", String.valueOf(Calendar.getInstance().getTimeInMillis()));
        }
    }

    public static String getDeviceToken(final Context context) {

        String token = PreferenceUtils.getStringFromSharedPreferences(context, "RegistrationId");

        // An absent key already comes back as "", so both branches return an empty string when no
        // token is stored.
        if (token != null) {

            return token;
        } else {
            return "";
        }
    }

}
