/*
 * Extension helpers on Activity that build message dialogs and open a web screen. All three dialog
 * helpers go through buildAlertDialog. createDialog returns an AlertDialog with a custom title
 * that has not been shown yet. The two message helpers show a dialog with one dismissing button
 * right away. openWebsite resolves its target class through Koin and passes its options as Bundle
 * extras.
 */
package app.garverix

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customTitle
import com.bravatec.android.lib.android.extensions.startActivity
import net.wellavik.android.wedshoots.R
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

/**
 * The title is null so the custom title view set below is the only heading, and the caller must
 * call show() on the returned dialog.
 */
fun Activity.createDialog(
    @androidx.annotation.StringRes textResId: Int = R.string.system_failure,
    isCancelable: Boolean = false
): AlertDialog = buildAlertDialog(title = null as String?, cancelable = isCancelable).apply {
    customTitle(
        layoutInflater,
        R.layout.dialog_progress_title,
        R.color.dialog_progress_tint,
        getString(textResId)
    )
}.create()

fun Activity.openWebsite(
    url: String? = null,
    isLoadedFromIntent: Boolean = true,
    isOptionsMenuEnabled: Boolean = false
) {
    // The activity class comes from the Koin definition named websiteActivity. The url key is put
    // only when url is not null.
    startActivity<Any>(clazz = get(named("websiteActivity")), extras = Bundle().apply {
        url?.let { putString("url", it) }
        putBoolean("is_loaded_from_intent", isLoadedFromIntent)
        putBoolean("is_options_menu_enabled", isOptionsMenuEnabled)
    })
}

/**
 * Shows a dialog with the message and a single button that dismisses the dialog.
 */
fun Activity.showMessageResource(
    @androidx.annotation.StringRes message: Int = R.string.system_failure
) {
    buildAlertDialog(
        message = message,
        cancelable = false,
        positiveButton = AlertDialogButton(R.string.ok) { alertDialog: DialogInterface, _: Int ->
            alertDialog.dismiss()
        }).show()
}

/**
 * Works the same as showMessageResource but takes text that is already resolved.
 */
fun Activity.showMessageText(
    message: String
) {
    buildAlertDialog(
        message = message,
        cancelable = false,
        positiveButton = AlertDialogButton(R.string.ok) { alertDialog: DialogInterface, _: Int ->
            alertDialog.dismiss()
        }).show()
}
