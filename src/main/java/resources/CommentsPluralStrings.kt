package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumSummaryViewHolder.kt.
 */
object CommentsPluralStrings {

    val guestCount = R.plurals.x_members
}
