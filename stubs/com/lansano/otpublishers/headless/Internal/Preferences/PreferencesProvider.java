package com.lansano.otpublishers.headless.Internal.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in written for the consent SDK port's missing store opener: the name given is appended to
 * the port's preference prefix, so ".OT_CMP_DEFAULT_USER" opens
 * "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER", the store the port reads by
 * its full name elsewhere.
 */
public class PreferencesProvider {
    static final String PREFIX = "com.lansano.otpublishers.headless.preference";

    private final SharedPreferences preferences;

    public PreferencesProvider(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public PreferencesProvider(Context context, String name, int mode) {
        preferences = context.getSharedPreferences(PREFIX + name, mode);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
