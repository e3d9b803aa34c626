package com.lansano.otpublishers.headless.Internal.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in written for the consent SDK port's missing ProfilePreferences: the values of the given profile
 * (see ProfileScopedPreferences).
 */
public class ProfilePreferences extends ProfileScopedPreferences {
    public ProfilePreferences(Context context, SharedPreferences preferences, String profileId) {
        super(context, preferences, profileId);
    }
}
