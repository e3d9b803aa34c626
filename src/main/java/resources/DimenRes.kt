package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by TvPcDetailFragment.kt.
 */
object DimenRes {
    val dialog_width = R.dimen.ot_dialog_width
}
