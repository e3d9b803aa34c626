/*
 * Stand-in written for the missing loader.dismissProgress helper that AlbumFeedFragment calls when
 * a like fails. No code in the tree shows a progress loader through this helper, so there is
 * nothing to dismiss and it does nothing.
 */
package loader

import android.app.Activity

@Suppress("UnusedReceiverParameter")
fun Activity.dismissProgress() = Unit
