/*
 * Registers a second, named FirebaseApp for push notifications, built from an application ID and
 * API key taken from KaluesProvider. initializeFirebase has to run before FirebaseTokenManager
 * looks this app up by PUSH_NOTIFICATIONS_FIREBASE_APP_NAME.
 */
package net.wellavik.android.wedshoots.util

import android.content.Context

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

import net.wellavik.guests.cpp.KaluesProvider

import timber.log.Timber

object FirebaseManager {

    /**
     * The same string names the app here and retrieves it again in
     * FirebaseTokenManager.checkTokenVeracity, so both sides must use this field.
     */
    val PUSH_NOTIFICATIONS_FIREBASE_APP_NAME = "[PUSH_NOTIFICATIONS]"

    fun initializeFirebase(context: Context) {
        Timber.tag("DEVICE_TOKEN").d("Initializing new Firebase custom app for Push Notifications...")
        initializePushNotificationsFirebaseApp(context)
    }

    private fun initializePushNotificationsFirebaseApp(context: Context) {
        val appId = KaluesProvider.firebaseNotificationsAppId("wedshoots")
        val apiKey = KaluesProvider.firebaseNotificationsApiKey("wedshoots")

        val firebaseOptions = FirebaseOptions.Builder()
            .setApplicationId(appId)
            .setApiKey(apiKey)
            .build()

        // FirebaseApp.initializeApp refuses a second app with the same name, so this is meant to
        // run once per process.
        FirebaseApp.initializeApp(context, firebaseOptions, PUSH_NOTIFICATIONS_FIREBASE_APP_NAME)
    }

}
