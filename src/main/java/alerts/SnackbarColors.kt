package alerts

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumInteractionsFragment.kt.
 */
object SnackbarColors {

    val background = R.color.snackbar_background
    val foreground = R.color.snackbar_text
}
