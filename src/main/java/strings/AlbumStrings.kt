package strings

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumInteractionsFragment.kt.
 */
object AlbumStrings {

    val emptyInteractionsMessage = R.string.empty_interactions_message
    val guestLabel = R.string.guest
    val mediaLabel = R.string.content
    val commentLabel = R.string.content_type_comment
    val confirmActionMessage = R.string.confirm_action_message
    val actionLabel = R.string.hide
    val cancel = R.string.cancel
}
