/*
 * Shows a non-cancelable alert from a FragmentActivity. When its button is pressed, it logs out
 * through the single abstract logOut method where required, starts the chosen activity and
 * dismisses the dialog. Both default methods hand the button work to private companion helpers and
 * pass this navigator so the helpers can call logOut. Because this is a fun interface, a lambda
 * can supply logOut alone while the alert flows stay shared.
 */
package app.album2

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.startActivity

import fj.AlertStrings

fun interface AlertNavigator {
    fun logOut()

    fun showBlockAlert(
        fragmentActivity: FragmentActivity,
        navigateToIfIsNotAlbumOwner: Class<out Activity>,
        navigateToIfIsAlbumOwner: Class<out Activity>,
        isAlbumOwner: Boolean = false,
    ) {
        // Built with cancelable = false. Because isAlbumOwner defaults to false, the button leads
        // to navigateToIfIsNotAlbumOwner without logging out unless a caller passes true.
        fragmentActivity.buildAlertDialog(
            message = AlertStrings.alertText,
            cancelable = false,
            positiveButton = AlertDialogButton(
                AlertStrings.buttonText
            ) { dialog, which ->
                navigateFromAlbumAlert(
                    isAlbumOwner,
                    this,
                    fragmentActivity,
                    navigateToIfIsNotAlbumOwner,
                    navigateToIfIsAlbumOwner,
                    dialog,
                    which,
                )
            },
        ).show()
    }

    fun handleUserNotFound(
        fragmentActivity: FragmentActivity,
        navigateTo: Class<out Activity>,
        hasToShowAlert: Boolean = true,
    ) {
        // Both branches end the same way: logout, then a start of navigateTo with isFinish set.
        // hasToShowAlert only decides whether the user must first press the alert button.
        if (hasToShowAlert) {
            fragmentActivity.buildAlertDialog(
                message = AlertStrings.alertText,
                cancelable = false,
                positiveButton = AlertDialogButton(
                    AlertStrings.buttonText,
                ) { dialog, which ->
                    navigateAndDismiss(this, fragmentActivity, navigateTo, dialog, which)
                },
            ).show()
        } else {
            logOut()
            fragmentActivity.startActivity(
                clazz = navigateTo,
                isFinish = true,
            )
        }
    }

    companion object {
        /**
         * Used only from the alert button; the no-alert branch of handleUserNotFound repeats the
         * same logout and start inline.
         */
        private fun navigateAndDismiss(
            navigator: AlertNavigator,
            fragmentActivity: FragmentActivity,
            activity: Class<out Activity>,
            dialog: DialogInterface,
            which: Int,
        ) {
            navigator.logOut()
            fragmentActivity.startActivity(
                clazz = activity,
                isFinish = true,
            )
            dialog.dismiss()
        }

        @Suppress("LongParameterList")
        private fun navigateFromAlbumAlert(
            isAlbumOwner: Boolean,
            navigator: AlertNavigator,
            fragmentActivity: FragmentActivity,
            navigateToIfIsNotAlbumOwner: Class<out Activity>,
            navigateToIfIsAlbumOwner: Class<out Activity>,
            dialog: DialogInterface,
            which: Int,
        ) {
            // Only owners are logged out. For example, isAlbumOwner = false keeps the session,
            // opens navigateToIfIsNotAlbumOwner and adds HAS_TO_SHOW_BACK = false, while true logs
            // out and opens navigateToIfIsAlbumOwner with no extras.
            if (isAlbumOwner) {
                navigator.logOut()
            }
            val destination = if (isAlbumOwner) {
                navigateToIfIsAlbumOwner
            } else {
                navigateToIfIsNotAlbumOwner
            }
            fragmentActivity.startActivity(
                clazz = destination,
                isFinish = true,
                extras = if (!isAlbumOwner) {
                    Bundle().apply { putBoolean("HAS_TO_SHOW_BACK", false) }
                } else {
                    null
                },
            )
            dialog.dismiss()
        }
    }
}
