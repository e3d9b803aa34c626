/*
 * Stand-in written for the missing storage-permission helpers (uiutils.hasStoragePermissions,
 * uiutils.requestStoragePermissions) that AlbumFeedFragment calls before downloading a media item.
 */
package uiutils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.android.extensions.isTiramisuOrGreater

private val STORAGE_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

/**
 * Before API 33 a download into the shared folders needs WRITE_EXTERNAL_STORAGE; from API 33 on
 * that permission is never granted and is not needed, as in PhotoEditorActivity.
 */
fun Context.hasStoragePermissions(): Boolean =
    isTiramisuOrGreater() || STORAGE_PERMISSIONS.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

/** Asks for the permission; only an Activity can ask, any other context does nothing. */
fun Context.requestStoragePermissions() {
    (this as? Activity)?.let { ActivityCompat.requestPermissions(it, STORAGE_PERMISSIONS, 0) }
}
