package locale

import android.app.Activity

/** A page whose texts follow the app language chosen in the settings. */
interface LocaleHelper {
    /** Attaches the page to its activity: the activity is rebuilt when the app language changes. */
    fun Activity.attachToActivity() = object : LocaleKoinComponent {}.registerLocaleReceiver(this)
}
