package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by OtCmpConsentStore.kt.
 */
object ReasonStrings {

    val defaultReason = R.string.consent_default_reason
}
