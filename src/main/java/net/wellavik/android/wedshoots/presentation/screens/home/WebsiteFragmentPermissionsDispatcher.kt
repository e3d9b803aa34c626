/*
 * Runs the fragment's app-uploader call only once camera and storage-write permissions are held.
 * If they are already granted it calls _appUploader at once. Otherwise it stores the arguments in
 * a pending request and asks the system with request code 22. The fragment must forward its
 * permission results to onRequestPermissionsResult, which replays the call on success and then
 * clears the pending request.
 */
@file:JvmName("WebsiteFragmentPermissionsDispatcher")

package net.wellavik.android.wedshoots.presentation.screens.home

import permissions.dispatcher.GrantableRequest
import permissions.dispatcher.PermissionUtils

/**
 * A single shared slot. A second request made before the result arrives replaces the first
 * request's arguments.
 */
private var PENDING__APPUPLOADER: GrantableRequest? = null

internal const val REQUEST__APPUPLOADER = 22

internal val PERMISSION__APPUPLOADER = arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")

fun WebsiteFragment._appUploaderWithPermissionCheck(type: String?, beforeCallbackBase64: String?, errorCallbackBase64: String?) {
    if (PermissionUtils.hasSelfPermissions(activity, *PERMISSION__APPUPLOADER)) {
        _appUploader(type, beforeCallbackBase64, errorCallbackBase64)
    } else {
        PENDING__APPUPLOADER = WebsiteFragment_appUploaderPermissionRequest(this, type, beforeCallbackBase64, errorCallbackBase64)
        requestPermissions(PERMISSION__APPUPLOADER, REQUEST__APPUPLOADER)
    }
}

fun WebsiteFragment.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST__APPUPLOADER -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                PENDING__APPUPLOADER?.grant()
            } else {
                // A denial with no rationale to show means the user chose never to be asked again,
                // so onNeverAskAgainCamera runs instead.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION__APPUPLOADER)) {
                    onNeverAskAgainCamera()
                }
            }
            PENDING__APPUPLOADER = null
        }
    }
}
