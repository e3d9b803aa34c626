package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by HiddenContentView.kt, HorizontalHiddenContentView.kt.
 */
object Strings {

    val hiddenContentTitle = R.string.hidden_content_title
    val unhide = R.string.unhide
    val hiddenContentMessage = R.string.hidden_content_message
    val contentTypeContent = R.string.content
    val contentTypeComment = R.string.content_type_comment
    val contentTypeUser = R.string.content_type_user
}
