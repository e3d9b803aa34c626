package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by EmailShareTarget.kt.
 */
object EmailResources {

    val icon = R.drawable.ic_email
}
