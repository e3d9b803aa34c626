// Stand-in written for the missing app.garverix.showUrlHelp: AlbumEditUrlActivity calls it when the
// album address is tapped; it explains the address in a one-button dialog.
package app.garverix

import android.app.Activity
import android.content.DialogInterface
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import net.wellavik.android.wedshoots.R

/**
 * Shows what the album address is for, with a single button that dismisses the dialog.
 */
fun Activity.showUrlHelp() {
    buildAlertDialog(
        message = R.string.album_url_help,
        positiveButton = AlertDialogButton(R.string.ok) { dialog: DialogInterface, _: Int ->
            dialog.dismiss()
        },
    ).show()
}
