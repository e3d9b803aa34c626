package ui.toolbar

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by FullScreenPlayerDialog.kt, ItemPickerSheet.kt.
 */
object BottomSheetStyles {

    val theme = R.style.BottomSheetTheme
    val FullScreenDialog = R.style.FullScreenDialog
}
