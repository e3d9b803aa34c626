package resources

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by GuestViewHolder.kt.
 */
object GuestResources {

    val guestNameColor = R.color.guest_name
    val guestNameDisabledColor = R.color.guest_name_disabled
}
