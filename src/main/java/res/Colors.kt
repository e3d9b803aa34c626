package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by HiddenContentView.kt, HorizontalHiddenContentView.kt.
 */
object Colors {

    val hiddenContentStroke = R.color.hidden_content_stroke
    val hiddenContentNoStroke = R.color.hidden_content_no_stroke
}
