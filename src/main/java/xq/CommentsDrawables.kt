package xq

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AccessWithAlbumCodeActivity.kt.
 */
object CommentsDrawables {

    val ic_valid_code = R.drawable.ic_valid_code
}
