package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by WebsiteFragment.kt.
 */
object WebIcons {

    val preview = R.drawable.ic_eye
    val navbarAction = R.drawable.ic_web_navbar_action
    val back = R.drawable.ic_back
}
