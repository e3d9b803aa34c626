/*
 * Handles a refreshed push token by checking it against the current instance ID of the
 * "[PUSH_NOTIFICATIONS]" Firebase app. Only on a match does it store the token through
 * saveTokenInPrefs and, when isTokenRegistered returns false, send it to the backend on an IO
 * coroutine. Storage, registration and the user lookup are all injected as functions, so the class
 * holds no state beyond its constructor values.
 */
package app.notifications

import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger

internal class FirebaseTokenManagerImpl(
    private val appVersionName: String,
    private val getCustomerUserId: () -> String,
    private val isTokenRegistered: () -> Boolean,
    private val registerDeviceToken: (Map<String, String>) -> Unit,
    private val saveTokenInPrefs: (String) -> Unit,
) : TokenRefreshListener {

    override fun onTokenRefreshed(token: String) {
        Logger.withTag("DEVICE_TOKEN").info("Refreshed token: $token")
        registerToken(token)
    }

    private fun registerToken(token: String) {
        try {
            // Firebase throws if the named app was never initialized; that failure is caught and
            // logged, and the token is dropped.
            FirebaseInstanceId.getInstance(FirebaseApp.getInstance("[PUSH_NOTIFICATIONS]")).instanceId
                .addOnCompleteListener { task -> onTokenTaskComplete(token, this, task) }
        } catch (e: Throwable) {
            Logger.withTag("DEVICE_TOKEN").info("PushNotificationsFirebaseApp is null: ${e.message}")
        }
    }

    private fun saveToken(token: String) {
        Logger.withTag("DEVICE_TOKEN").info("Refreshed token: $token")
        saveTokenInPrefs(token)
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String) {
        // The registered flag is read on the calling thread before the launch, so a token already
        // marked as registered is not sent again from here.
        if (!isTokenRegistered())
            CoroutineScope(Dispatchers.IO).launch {
                /* Saving Push Notification Device Token (example FCM) in backend */
                try {
                    Logger.withTag("DEVICE_TOKEN").info("Saving token in backend: $token")
                    // The map keeps insertion order: device_token, then version, then
                    // id_custom_user, which is added only when getCustomerUserId returns a
                    // non-empty string.
                    registerDeviceToken(linkedMapOf(
                        "device_token" to token,
                        "version" to appVersionName
                    ).apply {
                        getCustomerUserId().takeIf(String::isNotEmpty)?.let { put("id_custom_user", it) }
                    })
                    Logger.withTag("DEVICE_TOKEN").info("Token: $token saved in backend")
                } catch (e: Throwable) {
                    Logger.withTag("DEVICE_TOKEN").info("Token: $token saved in backend = " + e.message)
                }
            }
    }

    private companion object {
        fun onTokenTaskComplete(
            token: String,
            tokenManager: FirebaseTokenManagerImpl,
            task: Task<InstanceIdResult>,
        ) {
            if (task.isSuccessful) {
                val currentToken = task.result?.token
                // A token from another Firebase project will not equal this app's instance ID
                // token, so it is logged and ignored.
                if (currentToken == token) {
                    Logger.withTag("DEVICE_TOKEN").info("Received token is from the Push Notification Firebase project: $token")
                    tokenManager.saveToken(token)
                } else
                    Logger.withTag("DEVICE_TOKEN").info("Received token isn't from the Push Notification Firebase project. Don't do anything with it")
            } else {
                Logger.withTag("DEVICE_TOKEN").error("getInstanceId failed: ${task.exception}")
            }
        }
    }
}
