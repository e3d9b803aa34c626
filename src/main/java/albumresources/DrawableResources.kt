package albumresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DetailFooterView.kt.
 */
object DrawableResources {

    val ic_heart_black = R.drawable.ic_heart_black
    val ic_heart_outline = R.drawable.ic_heart_outline
}
