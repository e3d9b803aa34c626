package com.lansano.otpublishers.headless.Internal.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in written for the consent SDK port's missing DefaultPreferences. Callers use it two ways:
 * (context, store name, mode) opens a port store like PreferencesProvider and getPreferences()
 * returns it; (context, preferences, profile id) is the values of that profile (see
 * ProfileScopedPreferences).
 */
public class DefaultPreferences extends ProfileScopedPreferences {
    private final SharedPreferences preferences;

    public DefaultPreferences(Context context, String name, int mode) {
        this(context, context.getSharedPreferences(PreferencesProvider.PREFIX + name, mode), (String) null);
    }

    public DefaultPreferences(Context context, SharedPreferences preferences, String profileId) {
        super(context, preferences, profileId);
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
