/*
 * Passes each activity result to the injected Facebook callback manager and to any lambda a caller
 * registered for that request code, so the Facebook SDK and other listeners can share one entry
 * point.
 */
package com.bravatec.android.lib.oauth.managers.callback

import android.content.Intent

import com.facebook.CallbackManager as FacebookCallbackManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class CallbackManagerImpl: CallbackManager, KoinComponent {

    /**
     * Keyed by request code, so registering again for the same code replaces the earlier lambda.
     */
    private val callbacks: MutableMap<Int, (resultCode: Int, data: Intent?) -> Unit> = hashMapOf()

    private val callbackManager: FacebookCallbackManager by inject()

    override fun addCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit) {
        callbacks[requestCode] = callback
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        // The Facebook manager always sees the result first; a code with no registered lambda is
        // ignored here.
        callbacks[requestCode]?.invoke(resultCode, data)
    }

    override fun removeCallback(requestCode: Int) {
        callbacks.remove(requestCode)
    }
}
