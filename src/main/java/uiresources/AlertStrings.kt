package uiresources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by DetailFooterView.kt, DetailHeaderView.kt, WellaRenFragment.kt.
 */
object AlertStrings {

    val general_error_network_connection = R.string.error_network
    val NO_CONNECTION = R.string.no_internet_connection
}
