package app.locale

import android.app.Activity
import broadcast.BroadcastHost

/**
 * An activity whose texts follow the app language (it takes part in the app's locale handling):
 * prepareActivity sets up its language receiver, registerCallbacks / unregisterCallbacks attach
 * and detach it (the language screen's LANGUAGE_CHANGED_ACTION recreates the activity).
 */
interface ActivityCallbacks : BroadcastHost {
    fun prepareActivity(activity: Activity) = initBroadcast(activity)

    fun registerCallbacks(activity: Activity) = registerBroadcast(activity)

    fun unregisterCallbacks(activity: Activity) = unregisterBroadcast(activity)
}
