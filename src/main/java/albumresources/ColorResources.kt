package albumresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DetailFooterView.kt.
 */
object ColorResources {

    val red = R.color.red
    val black = R.color.black
}
