/*
 * Wraps Facebook SDK callback APIs in coroutines. login clears any earlier session, registers a
 * result callback and then starts the permission request. It resumes with the granted token, or
 * throws on cancel or error. Activity results must reach the injected CallbackManager for that
 * callback to fire. getUserInfo sends a Graph "me" request and turns the returned JSON, with the
 * token and avatar URL added, into UserInfo through Gson.
 */
package com.bravatec.android.lib.oauth.managers.facebook

import android.app.Activity
import android.os.Bundle

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.gson.Gson
import com.bravatec.android.lib.oauth.R
import com.bravatec.android.lib.oauth.extensions.getFacebookAvatarUrl
import com.bravatec.android.lib.oauth.managers.model.UserInfo

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class FacebookManagerImpl(
    private val loginManager: LoginManager,
    private val callbackManager: CallbackManager,
    private val activity: Activity
) : FacebookManager {

    override suspend fun login(): AccessToken? {
        return suspendCancellableCoroutine { continuation ->
            loginManager.logOut()
            // Registered before the login starts so the result has a listener; a cancel throws
            // FacebookManagerError.Canceled rather than returning null.
            loginManager.registerCallback(callbackManager, object :
                FacebookCallback<LoginResult> {
                override fun onCancel() {
                    continuation.resumeWithException(FacebookManagerError.Canceled)
                }

                override fun onError(error: FacebookException) {
                    continuation.resumeWithException(error)
                }

                override fun onSuccess(result: LoginResult) {
                    // The guard stops a late success from resuming a continuation that is no
                    // longer active.
                    if (continuation.isActive) {
                        continuation.resume(result.accessToken)
                    }
                }

            })
            loginManager.logInWithReadPermissions(activity, activity.resources.getStringArray(R.array.thirdparty_login_permissions).asList())
        }
    }

    override suspend fun getUserInfo(accessToken: AccessToken?): UserInfo? {
        return suspendCoroutine { continuation ->
            val request = GraphRequest.newMeRequest(
                accessToken
            ) { obj, response ->
                response?.let {
                    val error = response.error

                    if (error == null) {
                        // Adds the token string and an avatar URL built from the id before
                        // parsing; a null obj resumes with null.
                        continuation.resume(obj?.put("accessToken", accessToken?.token)?.put("avatar", obj.getString("id").getFacebookAvatarUrl())
                            ?.toString()?.let { Gson().fromJson(it, UserInfo::class.java) })
                    } else {
                        // A Graph error that has no exception, like a missing response below,
                        // resumes with NullPointerException.
                        continuation.resumeWithException(error.exception ?: NullPointerException())
                    }
                } ?: run {
                    continuation.resumeWithException(NullPointerException())
                }
            }

            val parameters = Bundle()
            // Asks only for these three fields, which, with the two keys added above, make up the
            // JSON passed to Gson.
            parameters.putString("fields", "id,name,email")
            request.parameters = parameters
            request.executeAsync()
        }
    }

    override fun logout() {
        loginManager.logOut()
    }
}
