package fj

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlertNavigator.kt.
 */
object AlertStrings {

    val alertText = R.string.update_required_message
    val buttonText = R.string.update_button
}
