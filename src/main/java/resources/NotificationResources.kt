package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by MyFirebaseMessagingService.kt.
 */
object NotificationResources {

    val smallIcon = R.drawable.ic_notification_white
}
