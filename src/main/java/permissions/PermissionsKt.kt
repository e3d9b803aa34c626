/*
 * Activity extensions for reaching this app's page in the system settings. showPermissionDialog
 * builds a dialog whose message and button labels come from the launching intent's string extras.
 * The positive button opens the settings page and then dismisses the dialog. The negative button
 * dismisses the dialog and finishes the activity.
 */
package permissions

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

fun Activity.openAppSettings() {
    /* Open this app's details page in the system settings */
    val uri = Uri.fromParts("package", packageName, null)
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = uri
    }
    startActivity(intent)
}

fun Activity.showPermissionDialog() {
    /* Display a dialog allowing the user to open the app settings */
    val activity = this
    val builder = AlertDialog.Builder(activity).apply {
        // Back or an outside tap cannot close the dialog, so the user must choose a button.
        setCancelable(false)
        setMessage(activity.intent.getStringExtra("deniedText"))
        setPositiveButton(activity.intent.getStringExtra("positiveText")) { di, which ->
            onPositiveClick(activity, di, which)
        }
        setNegativeButton(activity.intent.getStringExtra("negativeText")) { di, which ->
            onNegativeClick(activity, di, which)
        }
    }
    builder.show()
}

fun onPositiveClick(activity: Activity, di: DialogInterface, which: Int) {
    activity.openAppSettings()
    di.dismiss()
}

fun onNegativeClick(activity: Activity, di: DialogInterface, which: Int) {
    di.dismiss()
    // The activity closes along with the dialog.
    activity.finish()
}
