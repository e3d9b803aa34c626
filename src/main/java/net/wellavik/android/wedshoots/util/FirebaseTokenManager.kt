/*
 * Takes a device token handed in from outside, confirms that it belongs to the push-notifications
 * FirebaseApp, stores it and registers it with the backend through AndroidRegister. handleToken
 * starts the chain. checkTokenVeracity fetches the named app's instance ID asynchronously, and
 * only a matching token reaches handleValidToken, which saves it and calls
 * sendRegistrationToServer. Registration sends the session's album code when there is one,
 * otherwise the default country. A process-wide flag in DataManager is checked before registering
 * and is set by the result listener once the server answers without error, so later tokens skip
 * the server call.
 */
package net.wellavik.android.wedshoots.util

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import net.wellavik.android.wedshoots.api.auth.AndroidRegister
import net.wellavik.android.wedshoots.commons.util.CommonUtils
import net.wellavik.domain.entities.Country
import net.wellavik.domain.usecases.GetDefaultCountry
import net.wellavik.wedshoots.modules.analytics.usecases.GetAnalyticsUserIdUseCase

import org.koin.core.KoinComponent
import org.koin.core.get

import timber.log.Timber

object FirebaseTokenManager : KoinComponent {

    /**
     * Returns true only for ConnectionResult.SUCCESS. Any other status, such as missing or
     * outdated Play Services, yields false.
     */
    fun isGooglePlayServicesAvailable(context: Context): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(context)
        return status == ConnectionResult.SUCCESS
    }

    fun handleToken(
        context: Context,
        token: String
    ) {
        Timber.tag("DEVICE_TOKEN").d("Refreshed token: %s", token)
        checkTokenVeracity(context, token)
    }

    /**
     * Both AndroidRegister forms share this callback. It marks the token registered only when a
     * response arrived with no error, so a null response or a server error leaves the flag unset
     * and a later token will try again.
     */
    private val onAndroidRegisterOrLoginListener =
        ResultAsyncTask.OnResultListener<JSONRPCResponse> { task, response ->
            Timber.tag("DEVICE_TOKEN").d("onAndroidRegisterOrLoginListener...")
            if (response != null && response.getError() == null) {
                Timber.tag("DEVICE_TOKEN").d("onAndroidRegisterOrLoginListener without Errors")
                DataManager.getInstance().setDeviceTokenRegistered(true)
            }
        }

    private fun checkTokenVeracity(
        context: Context,
        token: String
    ) {
        // Fetches the app that FirebaseManager registered under the shared name, so
        // FirebaseManager.initializeFirebase must have run first.
        val pushNotificationsFirebaseApp =
            FirebaseApp.getInstance(FirebaseManager.PUSH_NOTIFICATIONS_FIREBASE_APP_NAME)

        if (pushNotificationsFirebaseApp != null) {
            val firebaseInstanceId = FirebaseInstanceId.getInstance(pushNotificationsFirebaseApp)

            // Only tokens issued by the push notifications Firebase app are accepted
            firebaseInstanceId.instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Timber.tag("DEVICE_TOKEN").d(task.exception, "getInstanceId failed")
                        return@OnCompleteListener
                    }
                    // The token is compared with the one issued by the named app. A token from any
                    // other Firebase app differs and is dropped, and a null result also fails the
                    // comparison.
                    if (token == task.result?.token) {
                        Timber.tag("DEVICE_TOKEN").d("Received token is from the Push Notification Firebase project: %s", token)
                        handleValidToken(context, token)
                    } else {
                        Timber.tag("DEVICE_TOKEN").d("Received token isn't from the Push Notification Firebase project. Don't do anything with it")
                    }
                })
        } else {
            Timber.tag("DEVICE_TOKEN").d("PushNotificationsFirebaseApp is null")
        }
    }

    internal fun handleValidToken(context: Context, token: String) {
        Timber.tag("DEVICE_TOKEN").d("Refreshed token: %s", token)

        // The token is saved before the server call, so the stored token is updated even when
        // registration is later skipped or fails.
        PreferenceSource.with(context).saveToken(token)

        sendRegistrationToServer(context, token)
    }

    private fun sendRegistrationToServer(context: Context, token: String) {
        val session = SessionManager.getSession(context)
        val albumCode = session.albumCode

        // The version only decides whether registration happens. If the package lookup throws,
        // version stays null and nothing is sent.
        var version: String? = null
        try {
            version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: Exception) {
        }

        if (version != null) {

            // A session with album code "ABC123" takes the else branch and registers by album with
            // a null country. A null or empty code registers by the default country instead.
            if (albumCode.isNullOrEmpty()) {
                _registerAndroidDeviceToken(
                    context,
                    null,
                    GetDefaultCountry.execute(context),
                    token
                )

            } else {
                _registerAndroidDeviceToken(context, albumCode, null, token)
            }
        }
    }

    private fun _registerAndroidDeviceToken(
        context: Context,
        albumCode: String?,
        country: Country?,
        token: String
    ) {
        // Once a successful registration has set the flag, every later refresh stops here without
        // calling the server.
        if (!DataManager.getInstance().isDeviceTokenRegistered()) {

            val idPhone = PreferenceUtils.getNewIdPhoneSavedInPreferences(context)
            val getAnalyticsUserIdUseCase: GetAnalyticsUserIdUseCase = get()
            val userId = getAnalyticsUserIdUseCase.invoke()
            val version = CommonUtils.getVersion(context)

            if (token.isNotEmpty() && version != null) {

                // The previous reset state is read before it is marked done, so the request
                // carries the value from before this attempt.
                val hasDoneReset = DataManager.getInstance().hasDoneResetToken(context)
                DataManager.getInstance().setDoneResetToken(context)

                Timber.tag("DEVICE_TOKEN").d("Executing AndroidRegister for token: %s", token)

                // compareTo("") != 0 is a non-empty test. Non-empty album codes use the album
                // constructor, and all other cases use the country constructor with a possibly
                // null country.
                if (albumCode != null && albumCode.compareTo("") != 0) {
                    AndroidRegister(
                        albumCode,
                        token,
                        version,
                        userId,
                        idPhone,
                        hasDoneReset,
                        context,
                        onAndroidRegisterOrLoginListener
                    )
                        .execute()
                } else {
                    AndroidRegister(
                        country,
                        token,
                        version,
                        userId,
                        idPhone,
                        hasDoneReset,
                        context,
                        onAndroidRegisterOrLoginListener
                    )
                        .execute()
                }
            }
        }
    }
}
