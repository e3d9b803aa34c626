package res

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by HiddenContentView.kt, HorizontalHiddenContentView.kt.
 */
object Dimens {

    val hiddenContentStrokeWidth = R.dimen.hidden_content_stroke_width
}
