/*
 * Creates a separately named Firebase app for push notifications, with its application ID and API
 * key taken from KaluesProvider. FirebaseTokenManagerImpl looks this app up by the same name, so
 * initPushNotifications must run first. Calling it twice throws, since Firebase rejects a
 * duplicate app name.
 */
package app.notifications

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import net.wellavik.guests.cpp.KaluesProvider
import logging.Logger

internal interface FirebasePushInitializer {

    fun Context.initPushNotifications() {
        Logger.withTag("DEVICE_TOKEN").info("Initializing Firebase for Push Notifications...")

        val applicationId = KaluesProvider.firebaseNotificationsAppId("wedshoots")
        val apiKey = KaluesProvider.firebaseNotificationsApiKey("wedshoots")
        val options = FirebaseOptions.Builder()
            .setApplicationId(applicationId)
            .setApiKey(apiKey)
            // The project is the one the app's own Firebase options name (values/firebase.xml on this build).
            .setProjectId(FirebaseOptions.fromResource(this@initPushNotifications)?.projectId)
            .build()

        FirebaseApp.initializeApp(this@initPushNotifications, options, "[PUSH_NOTIFICATIONS]")
    }

}
