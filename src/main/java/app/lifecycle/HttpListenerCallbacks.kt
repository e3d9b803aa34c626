package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.bravatec.android.lib.http_client.client.HttpClientListener

/**
 * Lets the resumed activity listen to the API client's calls: an activity that is an
 * HttpClientListener joins the client's listener list while it is resumed.
 */
class HttpListenerCallbacks(
    private val httpClientListeners: List<HttpClientListener>
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityResumed(activity: Activity) {
        if (activity is HttpClientListener) {
            (httpClientListeners as? MutableList<HttpClientListener>)?.add(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        if (activity is HttpClientListener) {
            (httpClientListeners as? MutableList<HttpClientListener>)?.remove(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
