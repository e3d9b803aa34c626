/*
 * Holds the string keys used for preference entries and the name of the session preferences file.
 * The two prefix constants are partial keys that end in an underscore.
 */
package net.wellavik.android.wedshoots.presentation;

import net.wellavik.guests.cpp.KaluesProvider;

/**
 * Preference keys and preference file names.
 */
public final class Preferences {

    public static final String PREFERENCE_GMS_REGISTRATION_ID = "RegistrationId";
    public static final String PREFERENCE_GMS_REGISTRATION_VERSION = "RegistrationIdVersion";
    public static final String PREFERENCE_APPSFLYER_APP_USER_ID = "AppsFlyerAppUserId";
    public static final String PREFERENCE_SAVED_ALBUM_PREFIX = "SAVEDALBUM_";
    public static final String PREFERENCE_SAVED_IDPHONE_PREFIX = "SAVED_IDPHONE_";


    // File where preferences are saved
    public static final class File {
        /**
         * Computed once, when File is first loaded, from KaluesProvider rather than from a
         * literal.
         */
        public static final String SESSION = KaluesProvider.INSTANCE.preferencesSession();
    }
}
