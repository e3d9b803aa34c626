package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DownloadsUtilsKt.kt, SnackbarUtilsKt.kt.
 */
object ToastResources {

    val customIcon = R.drawable.ic_download_done
    val customBackground = R.drawable.bg_toast
    val tintColor = R.color.white
}
