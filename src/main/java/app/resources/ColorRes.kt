package app.resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by LanguageViewHolder.kt.
 */
object ColorRes {

    val selected = R.color.language_selected
    val unselected = R.color.language_unselected
}
