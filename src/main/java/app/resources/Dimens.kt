package app.resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by CollageEditorHost.kt.
 */
object Dimens {

    val editorTextSize = R.dimen.phot_editor_text_size
}
