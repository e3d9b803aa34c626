/*
 * Rebuilds an activity when the app language changes. registerLocaleReceiver registers a receiver
 * for the language-changed broadcast that calls recreate. When the activity is a LifecycleOwner, a
 * lifecycle observer unregisters that receiver on ON_DESTROY.
 */
package locale

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * A page whose activity is rebuilt when the user changes the app language: registerLocaleReceiver
 * listens for the language screen's LANGUAGE_CHANGED_ACTION until the activity is destroyed.
 */
interface LocaleKoinComponent {
    fun registerLocaleReceiver(activity: Activity) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // recreate rebuilds the activity, so its texts are loaded again in the new
                // language.
                activity.recreate()
            }
        }
        // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching this receiver.
        ContextCompat.registerReceiver(
            activity,
            receiver,
            IntentFilter("com.lorlera.android.action.LANGUAGE_CHANGED_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // runCatching absorbs the IllegalArgumentException that unregisterReceiver
                    // throws for a receiver that is no longer registered.
                    runCatching { activity.unregisterReceiver(receiver) }
                    // The observer removes itself, so the cleanup runs once per activity.
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
