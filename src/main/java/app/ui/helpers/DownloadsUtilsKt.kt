package app.ui.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
import android.content.pm.PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
import android.net.Uri
import android.provider.Settings
import android.widget.FrameLayout
import androidx.core.net.toUri
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import resources.AlertStrings
import resources.ToastResources
import java.io.File
import java.io.FileOutputStream

/**
 * Copies the content of the given [uri] to the app's cache directory
 * and returns a file Uri.
 */
fun Context.copyUriToCache(uri: Uri): Uri {
    val timeStamp = System.currentTimeMillis()
    val extension = "jpg"
    // The extension is always "jpg", whatever the type of the source content.
    val file = File(cacheDir, "media_${timeStamp}.$extension")

    // When the resolver returns no stream, nothing is written, yet a Uri to the never-created file
    // is still returned.
    contentResolver.openInputStream(uri)?.use { inputStream ->
        FileOutputStream(file).use { outputStream ->
            inputStream.copyTo(outputStream)
        }
    }

    return Uri.fromFile(file)
}

/**
 * Shows a dialog with an option to open the Downloads app's App Info screen
 * in system settings.
 */
fun Context.showDownloadsDialog() {
    buildAlertDialog(
        message = getString(AlertStrings.downloadsMessage),
        negativeButton = AlertDialogButton(
            AlertStrings.cancelButton,
            { dialog, _ ->
                dialog.dismiss()
            }
        ),
        positiveButton = AlertDialogButton(
            AlertStrings.settingsButton,
            { dialog, _ ->
                openDownloadsAppSettings()
                dialog.dismiss()
            }
        ),
    ).show()
}

/**
 * Opens the system App Info settings page for the Downloads app,
 * falling back to the list of applications if it cannot be opened.
 */
fun Context.openDownloadsAppSettings() {
    try {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            // The "package:" scheme Uri selects which app's App Info screen opens.
            data = "package:com.android.providers.downloads".toUri()
        }
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        e.printStackTrace()
        // Used only when no activity handles the details screen; this second start is not guarded,
        // so its failure propagates.
        startActivity(Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS))
    }
}

/**
 * Checks whether the Downloads app is enabled on the device.
 *
 * @return `false` if the Downloads app is disabled, `true` otherwise (also when the context is null).
 */
fun Context?.isDownloadsAppEnabled(): Boolean {
    val packageManager = this?.packageManager
    val setting =
        packageManager?.getApplicationEnabledSetting("com.android.providers.downloads")

    // A null context gives a null setting, which matches none of the disabled states, so the
    // result is true; default and enabled states also count as enabled.
    return setting != COMPONENT_ENABLED_STATE_DISABLED &&
            setting != COMPONENT_ENABLED_STATE_DISABLED_USER &&
            setting != COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
}

fun Context.showCustomToast(message: String, toastContainer: FrameLayout) {
    GPToast.show(
        viewGroup = toastContainer,
        gpToastType = GPToastType.Custom(
            iconRes = ToastResources.customIcon,
            backgroundRes = ToastResources.customBackground,
            0
        ),
        message = message
    )
}
