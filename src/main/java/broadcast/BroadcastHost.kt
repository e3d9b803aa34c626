package broadcast

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import java.util.WeakHashMap

/**
 * A screen that is rebuilt when the user changes the app language: the language screen sends
 * LANGUAGE_CHANGED_ACTION to the app's own receivers, and a registered host recreates itself.
 * initBroadcast prepares the receiver, registerBroadcast / unregisterBroadcast attach and
 * detach it.
 */
interface BroadcastHost {

    fun initBroadcast(activity: Activity) {
        Receivers.byActivity[activity] = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                activity.recreate()
            }
        }
    }

    fun registerBroadcast(activity: Activity) {
        Receivers.byActivity[activity]?.let { receiver ->
            ContextCompat.registerReceiver(
                activity, receiver, IntentFilter(LANGUAGE_CHANGED_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    fun unregisterBroadcast(activity: Activity) {
        Receivers.byActivity.remove(activity)?.let { receiver ->
            runCatching { activity.unregisterReceiver(receiver) }
        }
    }

    companion object {
        const val LANGUAGE_CHANGED_ACTION = "com.lorlera.android.action.LANGUAGE_CHANGED_ACTION"
    }
}

/** The language receivers of the hosts, per activity. */
private object Receivers {
    val byActivity: MutableMap<Activity, BroadcastReceiver> = WeakHashMap()
}
