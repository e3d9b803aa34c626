package app.garverix

import android.app.Activity
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/** The dialogs of the onboarding screens, called with the activity they are shown on. */
object ActivityDialogs {
    /** A non-cancellable progress dialog titled with [textResId]; shown by the caller. */
    fun createProgressDialog(activity: Activity, @StringRes textResId: Int): AlertDialog =
        activity.createDialog(textResId)

    /** A one-button dialog with the message [messageResId]. */
    fun showErrorDialog(activity: Activity, @StringRes messageResId: Int) =
        activity.showMessageResource(messageResId)

    /** The one-button dialog with the generic error message. */
    fun showGenericErrorDialog(activity: Activity) = activity.showMessageResource()

    /** A one-button dialog with the message [messageResId]. */
    fun showMessageResource(activity: Activity, @StringRes messageResId: Int) =
        activity.showMessageResource(messageResId)
}
