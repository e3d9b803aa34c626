package albumresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DetailFooterView.kt.
 */
object PluralResources {

    val album_detail_total_likes = R.plurals.x_likes
    val album_detail_total_comments = R.plurals.x_comments
}
