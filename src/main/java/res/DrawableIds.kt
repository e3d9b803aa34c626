package res

import net.wellavik.android.wedshoots.R as AppR

/**
 * Stand-in written for the missing resource-id holder: R values read by GlobalOptOutDialog.kt.
 */
object DrawableIds {
    val emailInputBackground = AppR.drawable.email_input_background
    val emailInputErrorBackground = AppR.drawable.email_input_error_background
    val errorIcon = AppR.drawable.ic_email_input_error
}
