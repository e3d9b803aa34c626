package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by ScannerActivity.kt.
 */
object ScannerIcons {

    val torchOn = R.drawable.ic_torch_on
    val torchOff = R.drawable.ic_torch_off
}
