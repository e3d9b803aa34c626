package alerts

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumInteractionsFragment.kt.
 */
object SnackbarPositions {

    val standard = R.drawable.snackbar_icon
}
