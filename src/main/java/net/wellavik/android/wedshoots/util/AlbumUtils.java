/*
 * Written for this build: the tree calls this legacy static helper (album codes, their countries,
 * and what is kept about them in the preferences) but does not declare it.
 */
package net.wellavik.android.wedshoots.util;

import android.content.Context;

import net.wellavik.android.wedshoots.presentation.Preferences;
import net.wellavik.android.wedshoots.presentation.Session;
import net.wellavik.android.wedshoots.presentation.WedshootsApplication;
import net.wellavik.domain.entities.Country;
import net.wellavik.domain.usecases.FindCountryByCode;
import net.wellavik.domain.usecases.GetDefaultCountry;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumUtils {

    /**
     * Preference keys. "currentCountry" is the key the preferences migrator reads for the country
     * of the last album; "HAS_OWN_ALBUM" is removed again on logout (PreferenceUtils).
     */
    private static final String PREFERENCE_CURRENT_COUNTRY = "currentCountry";
    private static final String PREFERENCE_HAS_OWN_ALBUM = "HAS_OWN_ALBUM";

    /**
     * An album code starts with the code of its country, e.g. "ES" in "ES12345678".
     */
    private static final int COUNTRY_CODE_LENGTH = 2;

    /**
     * @return The country code the album code starts with, null for a code too short to have one
     */
    public static String getCountryCodeFromAlbumCode(String albumCode) {
        if (albumCode == null || albumCode.length() < COUNTRY_CODE_LENGTH) {
            return null;
        }
        return albumCode.substring(0, COUNTRY_CODE_LENGTH);
    }

    /**
     * @return The country of the album code when there is one, countryCode otherwise
     */
    public static String getCountryCodeFromAlbumOrCountry(String albumCode, String countryCode) {
        String countryFromAlbum = getCountryCodeFromAlbumCode(albumCode);
        return countryFromAlbum != null ? countryFromAlbum : countryCode;
    }

    /**
     * Makes the album's country the one the app works with (DataManager and preferences).
     */
    public static void saveCountryGlobalWithAlbumCode(String albumCode) {
        String countryCode = getCountryCodeFromAlbumCode(albumCode);
        if (countryCode != null) {
            saveCountryGlobal(WedshootsApplication.Companion.getInstance(), countryCode);
        }
    }

    /**
     * @return The country the app works with: the one saved last, else the device's default
     *         country
     */
    public static Country getCountryFromGlobal() {
        Context context = WedshootsApplication.Companion.getInstance();
        String countryCode = DataManager.getInstance().getCurrentCountry();
        if (countryCode == null || countryCode.length() == 0) {
            countryCode = PreferenceUtils.getStringFromSharedPreferences(context, PREFERENCE_CURRENT_COUNTRY);
        }
        Country country = FindCountryByCode.execute(countryCode);
        return country != null ? country : GetDefaultCountry.execute(context);
    }

    /**
     * @return True when the album code belongs to the country the app works with
     */
    public static boolean isAlbumSameCountry(String albumCode) {
        String countryCode = getCountryCodeFromAlbumCode(albumCode);
        Country country = getCountryFromGlobal();
        return countryCode != null && country != null && countryCode.equals(country.getCode());
    }

    /**
     * Keeps the phone id the server gave this device for a country ("SAVED_IDPHONE_" + country)
     * and makes that country the one the app works with.
     */
    public static void saveCountryAndIdPhoneInPreferences(Context context, String countryCode, String idPhone) {
        if (countryCode == null) {
            return;
        }
        PreferenceUtils.addStringToSharedPreferences(context, Preferences.PREFERENCE_SAVED_IDPHONE_PREFIX + countryCode, idPhone);
        saveCountryGlobal(context, countryCode);
    }

    private static void saveCountryGlobal(Context context, String countryCode) {
        DataManager.getInstance().setCurrentCountry(countryCode);
        PreferenceUtils.addStringToSharedPreferences(context, PREFERENCE_CURRENT_COUNTRY, countryCode);
    }

    /**
     * @return The first album of the list the user owns ("isOwner"), null when there is none
     */
    public static JSONObject getOwnerAlbum(JSONArray albums) {
        if (albums == null) {
            return null;
        }
        for (int i = 0; i < albums.length(); i++) {
            JSONObject album = albums.optJSONObject(i);
            if (album != null && album.optBoolean("isOwner")) {
                return album;
            }
        }
        return null;
    }

    /**
     * Records in the preferences whether the user owns one of the albums.
     */
    public static void manageSaveHasOwnerAlbumInPreferences(Context context, JSONArray albums) {
        if (getOwnerAlbum(albums) != null) {
            markSaveHasOwnerAlbumInPreferences(context);
        } else {
            PreferenceUtils.addIntToSharedPreferences(context, PREFERENCE_HAS_OWN_ALBUM, 0);
        }
    }

    /**
     * Records in the preferences that the user owns an album (e.g. right after creating one).
     */
    public static void markSaveHasOwnerAlbumInPreferences(Context context) {
        PreferenceUtils.addIntToSharedPreferences(context, PREFERENCE_HAS_OWN_ALBUM, 1);
    }

    /**
     * A personal album is one the logged user owns.
     */
    public static boolean isPersonalAlbum(Session session) {
        if (session == null || session.getAlbum() == null || session.getUser() == null) {
            return false;
        }
        String ownerId = session.getAlbum().getOwnerId();
        return session.getAlbum().isOwner() || (ownerId != null && ownerId.equals(session.getUserId()));
    }

    /**
     * @return The id of the session's user, null without a session
     */
    public static String getUserId(Session session) {
        return session != null && session.getUser() != null ? session.getUserId() : null;
    }

    /**
     * @return The code of the session's album, null without a session
     */
    public static String getCurrentAlbumCode(Session session) {
        return session != null && session.getAlbum() != null ? session.getAlbumCode() : null;
    }
}
