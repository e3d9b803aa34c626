package com.lansano.otpublishers.headless.Internal.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in written for the consent SDK port's second missing store opener (GlobalOptOutDSARManager,
 * CmpPreferences): the same stores as PreferencesProvider, read through getSharedPreferences().
 */
public class PreferencesProvider2 {
    private final SharedPreferences sharedPreferences;

    public PreferencesProvider2(Context context, String name) {
        this(context, name, Context.MODE_PRIVATE);
    }

    public PreferencesProvider2(Context context, String name, int mode) {
        sharedPreferences = context.getSharedPreferences(PreferencesProvider.PREFIX + name, mode);
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }
}
