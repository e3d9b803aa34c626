package storage.prefs

import preferences.PreferenceKey
import preferences.PreferenceScope

interface PreferenceKeys {

    /**
     * Each key pairs a scope with a name string. Changing a name no longer matches entries stored
     * under the old one.
     */
    companion object Keys {
        /** The key of the current country */
        val currentCountry = PreferenceKey(PreferenceScope.SESSION, "currentCountry")

        /** The key of the App's localization -> Language */
        val localeLanguage = PreferenceKey(PreferenceScope.SESSION, "localeLanguage")

        /** The key of the App's localization -> Country */
        val localeCountry = PreferenceKey(PreferenceScope.SESSION, "localeCountry")

        /** The key of the last app version */
        val lastAppVersion = PreferenceKey(PreferenceScope.APP_INFO, "lastAppVersion")

        /** The key for Firebase Messaging Token */
        val firebaseMessagingToken = PreferenceKey(PreferenceScope.ANALYTICS, "firebaseMessagingToken")

        /** The key of the user id */
        val userId = PreferenceKey(PreferenceScope.ANALYTICS, "userId")

        /** Whether current device is marked as low-end camera */
        val isLowEndCameraSpecs = PreferenceKey(PreferenceScope.USAGE, "isLowEndCameraSpecs")
    }
}
