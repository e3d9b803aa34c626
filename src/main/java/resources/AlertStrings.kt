package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DownloadsUtilsKt.kt.
 */
object AlertStrings {

    val downloadsMessage = R.string.downloads_disabled_message
    val cancelButton = R.string.cancel
    val settingsButton = R.string.settings
}
