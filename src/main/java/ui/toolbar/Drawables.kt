package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by GPEditTextKt.kt.
 */
object Drawables {

    val c = R.drawable.ic_valid_code
}
