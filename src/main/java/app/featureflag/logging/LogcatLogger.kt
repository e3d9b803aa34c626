/*
 * Singleton Logger writing each message to logcat at info level.
 */
package app.featureflag.logging

import android.util.Log

object LogcatLogger : Logger {
    override fun log(message: String) {
        Log.i("FeatureFlagSDK", message)
    }
}
