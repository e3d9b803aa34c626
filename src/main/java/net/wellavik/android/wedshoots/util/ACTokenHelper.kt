/*
 * Runs a callback once a saved access token is valid, fetching a new one when needed. withToken
 * calls onSuccess at once if hasValidToken holds. Otherwise it sends RequestACValue for the
 * current album code and stores the returned token and lifetime before calling onSuccess. With no
 * album code, onError runs at once.
 */
package net.wellavik.android.wedshoots.util

import android.content.Context

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import java.util.Calendar

import net.wellavik.android.wedshoots.api.auth.RequestACValue

import org.json.JSONObject

class ACTokenHelper(val context: Context) {

    inline fun withToken(crossinline onSuccess: () -> Unit, crossinline onError: () -> Unit) {
        when {
            hasValidToken() -> onSuccess()
            else -> {
                // A null album code skips the request and reaches onError through the elvis
                // operator.
                AlbumUtils.getCurrentAlbumCode(SessionManager.getSession(context))?.let {
                    RequestACValue(it, context, ResultAsyncTask.OnResultListener<JSONRPCResponse> { _, response ->
                        val error = response.error
                        val result = response.result

                        // A non-object result or any error calls onError without saving anything.
                        if (result is JSONObject && error == null) {
                            PreferenceUtils.saveACWebsiteInPreferences(context, result.optString("ac"), result.optLong("acExpireTime"))
                            onSuccess()
                        } else {
                            onError()
                        }
                    }).execute()
                } ?: onError()
            }
        }

    }

    fun hasValidToken(): Boolean =
            PreferenceUtils.getACWebsite(context).run {
                if (!isNullOrEmpty()) {
                    val acExpireTime = PreferenceUtils.getACExpireTime(context)
                    val acSavedDate = PreferenceUtils.getACSavedDate(context)
                    // The token is valid while the time since it was saved is below its lifetime in seconds
                    if (!acSavedDate.isNullOrEmpty())
                        // For example, a token saved at 1,000,000 ms with a lifetime of 3600 stays
                        // valid until 4,600,000 ms.
                        Calendar.getInstance().timeInMillis - acSavedDate.toLong() < acExpireTime.toLong() * 1000
                    else
                        false
                } else
                    false
            }

}
