package app.resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by MediaFileStorage.kt.
 */
object AppStrings {

    val folderName = R.string.public_directory_name
}
