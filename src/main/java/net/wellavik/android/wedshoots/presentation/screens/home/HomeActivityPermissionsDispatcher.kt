/*
 * Wraps three HomeActivity actions in runtime permission checks. Each WithPermissionCheck
 * extension runs its action at once if the permission is already held. Otherwise it requests the
 * permission under its own request code. The download and upload actions save their arguments in a
 * file-level pending GrantableRequest. The activity must forward its permission results to
 * onRequestPermissionsResult. That function matches the request code, runs the action only if
 * every grant verifies, and clears the pending slot.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.Manifest
import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import net.wellavik.android.wedshoots.imagepicker.model.Image
import net.wellavik.android.wedshoots.widget.holders.HolderMediaTableList
import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * This is a single slot, so a second request before a result arrives replaces the first one's
 * arguments.
 */
private var PENDING_SHOWDOWNLOADPHOTODIALOG: GrantableRequest? = null

private class HomeActivityShowDownloadPhotoDialogPermissionRequest(
  target: HomeActivity,
  private val holder: HolderMediaTableList,
  private val photoId: String
) : GrantableRequest {
  /**
   * A weak reference keeps the top-level pending slot from holding the activity alive. grant and
   * proceed return quietly if it has been collected.
   */
  private val weakTarget: WeakReference<HomeActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    // Re-issues the request with the same code, so the result lands in the same branch.
    ActivityCompat.requestPermissions(target, PERMISSION_SHOWDOWNLOADPHOTODIALOG, REQUEST_SHOWDOWNLOADPHOTODIALOG)
  }

  override fun grant() {
    val target = weakTarget.get() ?: return
    target.showDownloadPhotoDialog(holder, photoId)
  }

  /**
   * Denial takes no action.
   */
  override fun cancel() {
  }
}
private var PENDING__UPLOADEXTERNALIMAGESTOALBUM: GrantableRequest? = null

/**
 * Request codes 13, 14 and 15 are distinct so each result reaches its own branch below.
 */
private const val REQUEST__UPLOADEXTERNALIMAGESTOALBUM = 13

private val PERMISSION__UPLOADEXTERNALIMAGESTOALBUM = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

private class HomeActivity_uploadExternalImagesToAlbumPermissionRequest(
  target: HomeActivity,
  private val images: ArrayList<Image>,
  private val deviceLatitude: Double,
  private val deviceLongitude: Double
) : GrantableRequest {
  private val weakTarget: WeakReference<HomeActivity> = WeakReference(target)

  override fun proceed() {
    val target = weakTarget.get() ?: return
    ActivityCompat.requestPermissions(target, PERMISSION__UPLOADEXTERNALIMAGESTOALBUM, REQUEST__UPLOADEXTERNALIMAGESTOALBUM)
  }

  override fun grant() {
    val target = weakTarget.get() ?: return
    target._uploadExternalImagesToAlbum(images, deviceLatitude, deviceLongitude)
  }

  override fun cancel() {
  }
}
private const val REQUEST_OPENCAMERA = 14

private val PERMISSION_OPENCAMERA = arrayOf(Manifest.permission.CAMERA)

private const val REQUEST_SHOWDOWNLOADPHOTODIALOG = 15

private val PERMISSION_SHOWDOWNLOADPHOTODIALOG = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

internal fun HomeActivity.showDownloadPhotoDialogWithPermissionCheck(holder: HolderMediaTableList, photoId: String) {
  when {
    PermissionUtils.hasSelfPermissions(this, *PERMISSION_SHOWDOWNLOADPHOTODIALOG) -> {
      showDownloadPhotoDialog(holder, photoId)
    }
    else -> {
      // The pending request is stored before asking, so the result handler can find the arguments.
      PENDING_SHOWDOWNLOADPHOTODIALOG = HomeActivityShowDownloadPhotoDialogPermissionRequest(this, holder, photoId)
      ActivityCompat.requestPermissions(this, PERMISSION_SHOWDOWNLOADPHOTODIALOG, REQUEST_SHOWDOWNLOADPHOTODIALOG)
    }
  }
}

internal fun HomeActivity.openCameraWithPermissionCheck() {
  when {
    PermissionUtils.hasSelfPermissions(this, *PERMISSION_OPENCAMERA) -> {
      openCamera()
    }
    else -> {
      // The camera action takes no arguments, so nothing is stored and the result branch calls
      // openCamera directly.
      ActivityCompat.requestPermissions(this, PERMISSION_OPENCAMERA, REQUEST_OPENCAMERA)
    }
  }
}

internal fun HomeActivity._uploadExternalImagesToAlbumWithPermissionCheck(images: ArrayList<Image>, deviceLatitude: Double, deviceLongitude: Double) {
  when {
    PermissionUtils.hasSelfPermissions(this, *PERMISSION__UPLOADEXTERNALIMAGESTOALBUM) -> {
      _uploadExternalImagesToAlbum(images, deviceLatitude, deviceLongitude)
    }
    else -> {
      PENDING__UPLOADEXTERNALIMAGESTOALBUM = HomeActivity_uploadExternalImagesToAlbumPermissionRequest(this, images, deviceLatitude, deviceLongitude)
      ActivityCompat.requestPermissions(this, PERMISSION__UPLOADEXTERNALIMAGESTOALBUM, REQUEST__UPLOADEXTERNALIMAGESTOALBUM)
    }
  }
}

internal fun HomeActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
  when (requestCode) {
    REQUEST_SHOWDOWNLOADPHOTODIALOG -> {
      // verifyPermissions must pass for every entry in grantResults before the saved action runs.
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        PENDING_SHOWDOWNLOADPHOTODIALOG?.grant()
      }
      // The slot is cleared whether the permission was granted or denied, so stale arguments are
      // never replayed.
      PENDING_SHOWDOWNLOADPHOTODIALOG = null
    }
    REQUEST_OPENCAMERA -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        openCamera()
      }
    }
    REQUEST__UPLOADEXTERNALIMAGESTOALBUM -> {
      if (PermissionUtils.verifyPermissions(*grantResults)) {
        PENDING__UPLOADEXTERNALIMAGESTOALBUM?.grant()
      }
      // Cleared on both outcomes, as for the download request.
      PENDING__UPLOADEXTERNALIMAGESTOALBUM = null
    }
  }
}
