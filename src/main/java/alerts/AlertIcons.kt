package alerts

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by AlbumGridFragment.kt.
 */
object AlertIcons {

    val WARNING = R.drawable.ic_warning
}
