package com.bravatec.android.lib.oauth.managers.callback

import android.content.Intent

/**
 * Routes activity results to the sign-in flow that asked for them, by request code. The hosting
 * activity forwards its onActivityResult here.
 */
interface CallbackManager {
    fun addCallback(requestCode: Int, callback: (resultCode: Int, data: Intent?) -> Unit)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun removeCallback(requestCode: Int)
}
