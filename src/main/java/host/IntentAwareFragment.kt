package host

import android.content.Intent

/** A home page that reacts to the intents the home activity receives while it is running. */
interface IntentAwareFragment {
    fun handleIntent(intent: Intent)
}
