/*
 * Wraps Google Play services sign-in for one Activity. It covers classic Google Sign-In through an
 * activity result, One Tap sign-in through an IntentSender, saving a password, and sign-out.
 * Activity results arrive through the CallbackManager, keyed by request code. Each login registers
 * a callback for RC_SIGNIN that turns the returned Intent into UserInfo and emits once through a
 * SingleSubject. Both login flows share RC_SIGNIN, so one sign-in should be in flight at a time.
 * Errors are emitted as Failure values through onSuccess, never through onError.
 */
package com.bravatec.android.lib.oauth.managers.google

import android.app.Activity
import android.content.IntentSender
import android.util.Log

import androidx.core.app.ActivityCompat
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.oauth.R
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success

import io.reactivex.subjects.SingleSubject

/**
 * googleServerClientId is used as the ID-token audience by both the classic and One Tap clients.
 * The activity launches every intent and supplies the resource arrays.
 */
internal class GoogleManagerImpl(
    private val googleServerClientId: String,
    private val callbackManager: CallbackManager,
    private val activity: Activity
) : GoogleManager {

    private companion object {
        /**
         * Both login and loginWithOneTap register and launch under this code, so a second call
         * replaces the first call's callback.
         */
        const val RC_SIGNIN = 1000
        /**
         * No callback is registered in this class for this code.
         */
        const val RC_SAVE_PASSWORD = 1001
    }

    private val signInClient: GoogleSignInClient
    private val oneTapClient: SignInClient

    init {
        val googleSignInOptionsBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .apply {
                // The email scope is requested only when the permissions resource array contains
                // "email". The ID token is requested in every case.
                if (activity.resources.getStringArray(R.array.thirdparty_login_permissions)
                        .contains("email")
                ) {
                    requestEmail()
                }
                requestIdToken(googleServerClientId)
            }
        // Both clients are built once per instance and reused by every later call.
        signInClient = GoogleSignIn.getClient(activity, googleSignInOptionsBuilder.build())
        oneTapClient = Identity.getSignInClient(activity)
    }

    /**
     * Nothing is returned to the caller. A failure is only logged, and a success opens the system
     * save prompt for the email and password pair.
     */
    override fun savePassword(email: String, password: String) {
        val savePasswordRequest = SavePasswordRequest.builder()
            .setSignInPassword(SignInPassword(email, password))
            .build()

        Identity.getCredentialSavingClient(activity).savePassword(savePasswordRequest)
            .addOnFailureListener {
                Log.d(GoogleManagerImpl::class.simpleName, Log.getStackTraceString(it))
            }
            .addOnSuccessListener {
                ActivityCompat.startIntentSenderForResult(
                    activity,
                    it.pendingIntent.intentSender,
                    RC_SAVE_PASSWORD,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            }
    }

    override fun login(): SingleSubject<Result<UserInfo, ErrorResponse>> {
        val emitter = SingleSubject.create<Result<UserInfo, ErrorResponse>>()

        // The callback is registered before the sign-in activity starts, so the result has a
        // handler when it arrives. It removes itself first, so a later RC_SIGNIN result is not
        // routed to this emitter.
        callbackManager.addCallback(RC_SIGNIN) { _, intent ->
            callbackManager.removeCallback(RC_SIGNIN)
            GoogleSignIn.getSignedInAccountFromIntent(intent)
                .addOnCanceledListener {
                    emitter.onSuccess(Failure(GoogleManagerError.Canceled.Login))
                }
                .addOnFailureListener {
                    // A SIGN_IN_CANCELLED ApiException maps to null and then falls through the
                    // elvis to Canceled.Login. Any other exception, such as a network
                    // ApiException, becomes Unexpected, so callers can tell a user cancel from a
                    // real error.
                    val error = when {
                        (it is ApiException) && (it.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) -> {
                            null
                        }
                        else -> ErrorResponse.Unexpected(it)
                    } ?: GoogleManagerError.Canceled.Login
                    emitter.onSuccess(Failure(error))
                }
                .addOnSuccessListener {
                    // A null account emits an Unexpected failure wrapping a NullPointerException.
                    // No lastName is filled in this flow.
                    it?.let { googleSignInAccount ->
                        val userInfo = UserInfo(
                            googleId = googleSignInAccount.id,
                            firstName = googleSignInAccount.givenName,
                            token = googleSignInAccount.idToken,
                            email = googleSignInAccount.email,
                            pictureUrl = googleSignInAccount.photoUrl?.toString()
                        )
                        emitter.onSuccess(Success(userInfo))
                    } ?: emitter.onSuccess(Failure(ErrorResponse.Unexpected(NullPointerException("result is null"))))
                }
        }
        val signInIntent = signInClient.signInIntent
        activity.startActivityForResult(signInIntent, RC_SIGNIN)

        return emitter
    }

    /**
     * The request offers both saved passwords and Google ID tokens. filterByAuthorizedAccounts
     * limits the choice to accounts already used with this app, and its value is carried into
     * Canceled.OneTap so the caller can tell which mode was cancelled.
     */
    override fun loginWithOneTap(filterByAuthorizedAccounts: Boolean): SingleSubject<Result<UserInfo, ErrorResponse>> {
        val emitter = SingleSubject.create<Result<UserInfo, ErrorResponse>>()

        val signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(
                BeginSignInRequest.PasswordRequestOptions.builder().setSupported(true).build()
            )
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId(googleServerClientId)
                    .setFilterByAuthorizedAccounts(filterByAuthorizedAccounts)
                    .build()
            ).build()

        // These listeners are scoped to the activity, so Play services drops them when the
        // activity stops. The IntentSender is launched under RC_SIGNIN, so the callback registered
        // below receives its result.
        oneTapClient.beginSignIn(signInRequest).addOnSuccessListener(activity) { response ->
            try {
                ActivityCompat.startIntentSenderForResult(
                    activity,
                    response.pendingIntent.intentSender,
                    RC_SIGNIN,
                    null,
                    0,
                    0,
                    0,
                    null
                )
            } catch (e: IntentSender.SendIntentException) {
                emitter.onSuccess(Failure(ErrorResponse.Unexpected(e)))
            }
        }.addOnFailureListener(activity) { e ->
            Log.d(this::class.simpleName, e.localizedMessage)
            // The callback is removed here because beginSignIn failed and no result will arrive
            // for it.
            callbackManager.removeCallback(RC_SIGNIN)
            emitter.onSuccess(Failure(ErrorResponse.Unexpected(e)))
        }

        callbackManager.addCallback(RC_SIGNIN) { _, intent ->
            callbackManager.removeCallback(RC_SIGNIN)
            try {
                val signInCredential = oneTapClient.getSignInCredentialFromIntent(intent)
                // googleId and email both take the credential's id. Unlike login, this flow also
                // fills lastName.
                val userInfo = UserInfo(
                    googleId = signInCredential.id,
                    firstName = signInCredential.givenName,
                    lastName = signInCredential.familyName,
                    token = signInCredential.googleIdToken,
                    email = signInCredential.id,
                    pictureUrl = signInCredential.profilePictureUri?.toString()
                )
                emitter.onSuccess(Success(userInfo))
            } catch (e: ApiException) {
                val error = when {
                    // For example, the user dismissing the One Tap sheet yields CANCELED, which
                    // emits Canceled.OneTap(filterByAuthorizedAccounts). Any other status code
                    // becomes Unexpected.
                    e.statusCode == CommonStatusCodes.CANCELED -> GoogleManagerError.Canceled.OneTap(
                        filterByAuthorizedAccounts
                    )
                    else -> ErrorResponse.Unexpected(e)
                }
                emitter.onSuccess(Failure(error))
            }
        }

        return emitter
    }

    override fun logout(): SingleSubject<Result<Any, ErrorResponse>> {
        val emitter = SingleSubject.create<Result<Any, ErrorResponse>>()

        // Cancellation and failures are mapped the same way as in login, with Canceled.Logout as
        // the cancel value. Success emits Success(true).
        signInClient.signOut()
            .addOnCanceledListener {
                emitter.onSuccess(Failure(GoogleManagerError.Canceled.Logout))
            }
            .addOnFailureListener {
                val error = when {
                    (it is ApiException) && (it.statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) -> null
                    else -> ErrorResponse.Unexpected(it)
                } ?: GoogleManagerError.Canceled.Logout
                emitter.onSuccess(Failure(error))
            }
            .addOnSuccessListener {
                emitter.onSuccess(Success(true))
            }

        return emitter
    }
}
