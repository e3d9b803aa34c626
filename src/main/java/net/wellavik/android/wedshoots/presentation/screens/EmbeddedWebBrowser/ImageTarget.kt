/*
 * Turns a loaded bitmap into an uploaded JPEG and reports the result to a web page.
 * loadResourceSuccess rotates the bitmap by the EXIF orientation of the delegate's original file,
 * writes it into an Avatar folder under the delegate's cache directory and posts it as multipart
 * data to the service for endpoint. The page is told of progress through JavaScript strings run in
 * observableWebView: beforeCallback first, then the server's callback or errorCallback.
 */
package net.wellavik.android.wedshoots.presentation.screens.EmbeddedWebBrowser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import java.io.File
import java.io.FileOutputStream

import net.wellavik.android.wedshoots.util.Constants
import net.wellavik.android.wedshoots.util.ImageLoaderCallback
import net.wellavik.android.wedshoots.util.Utils

import okhttp3.MultipartBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import timber.log.Timber

@Suppress("UNUSED_PARAMETER")
class ImageTarget : ImageLoaderCallback {

    /**
     * Supplies the file whose EXIF tags pick the rotation and the cache directory that holds the
     * Avatar folder. It also supplies the cleanup that runs only after the server accepts an
     * upload.
     */
    interface Delegate {
        val originalFilePath: String?
        val cacheDirInt: File?

        fun garbageCollection()
    }

    var context: Context? = null
    var targetDelegate: Delegate? = null
    var observableWebView: ObservableWebView? = null
    private var endpoint: String? = null
    private var uploaderType: String? = null
    private var beforeCallback: String? = null
    var errorCallback: String? = null

    constructor(context: Context? = null, endpoint: String? = null, targetDelegate: Delegate?,
                uploaderType: String? = null, observableWebView: ObservableWebView? = null,
                beforeCallback: String? = null, errorCallback: String? = null) {
        this.context = context
        this.endpoint = endpoint
        this.targetDelegate = targetDelegate
        this.uploaderType = uploaderType
        this.observableWebView = observableWebView
        this.beforeCallback = beforeCallback
        this.errorCallback = errorCallback
    }

    override fun loadResourceSuccess(resource: Bitmap) {
        var convertedImg: Bitmap = resource
        val dir = File(targetDelegate?.cacheDirInt, "Avatar")

        if (!dir.exists()) {
            // The mkdir result is ignored; if the folder still does not exist, opening the stream
            // below throws and the outer catch ends the call.
            dir.mkdir()
        }
        // The millisecond timestamp gives each call its own file, so earlier avatars are not
        // overwritten.
        val file = File(dir, "avatar-" + System.currentTimeMillis() + ".jpg")
        var fileOutputStream: FileOutputStream? = null

        try {
            if (targetDelegate?.originalFilePath != null) {

                // The matrix stays the identity for any orientation other than the three
                // rotations, such as 0 or a mirrored value, so the copy below is unrotated.
                val matrix = Matrix()
                try {
                    // A missing or unreadable file only prints the stack trace and leaves the
                    // identity matrix in place.
                    val exif = android.media.ExifInterface(targetDelegate!!.originalFilePath)
                    val orientPref = exif.getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0)
                    Timber.tag(Constants.Miscellaneous.LOG_TAG).d("EXIF: $orientPref")
                    when (orientPref) {
                        android.media.ExifInterface.ORIENTATION_ROTATE_90 -> matrix.setRotate(90f)
                        android.media.ExifInterface.ORIENTATION_ROTATE_180 -> matrix.setRotate(180f)
                        android.media.ExifInterface.ORIENTATION_ROTATE_270 -> matrix.setRotate(270f)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // A 90 or 270 degree rotation swaps the sides, so a 4000x3000 bitmap becomes
                // 3000x4000.
                convertedImg = Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height, matrix, true)
            }

            fileOutputStream = FileOutputStream(file)
            convertedImg.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)
            fileOutputStream.flush()

            try {
                fileOutputStream.close()
                // Both bitmaps are recycled once written, so resource must not be used by anyone
                // after this call.
                if (!resource.isRecycled) {
                    resource.recycle()
                }
                if (!convertedImg.isRecycled) {
                    convertedImg.recycle()
                }
            } catch (err: Throwable) {
                Timber.tag(Constants.Miscellaneous.LOG_TAG).e(err, "Failed to close output stream")
            }

        } catch (err: Throwable) {
            // Any failure while converting or writing stops here: the stream and bitmaps are
            // released and the method returns without uploading or running errorCallback.
            Timber.tag(Constants.Miscellaneous.LOG_TAG).e(err, "Failed to convert image to JPEG")
            try {
                fileOutputStream?.close()
                if (!resource.isRecycled) {
                    resource.recycle()
                }
                if (!convertedImg.isRecycled) {
                    convertedImg.recycle()
                }
            } catch (err: Throwable) {
                Timber.tag(Constants.Miscellaneous.LOG_TAG).e(err, "Failed to close output stream")
            }
            return

        }

        val webService: WebService = WebUtils.getInstance().getService(endpoint)

        val fileBody: MultipartBody.Part = Utils.prepareFilePart("Filedata", file.name, "image/jpeg", file)
        val uploaderTypeBody: MultipartBody.Part = Utils.prepareStringPart("type", uploaderType)

        // beforeCallback runs before the request is even built, so the page can react while the
        // upload is pending.
        if (null != beforeCallback) {
            observableWebView?.evaluateJS(beforeCallback!!)
        }

        val uploadImageCall = webService.appUploader(fileBody, uploaderTypeBody)

        uploadImageCall.enqueue(object : Callback<UploadResponse> {

            override fun onResponse(callX: Call<UploadResponse>, response: Response<UploadResponse>?) {
                // Only a successful HTTP response with errorCode 0 and a callback reaches the JS
                // and cleanup; an HTTP error or a nonzero errorCode runs the error callback.
                if (null != response && response.isSuccessful && null == response.errorBody()) {
                    val uploadResponse = response.body()
                    val errorCode = uploadResponse?.errorCode
                    if (null!= uploadResponse && errorCode == 0 && uploadResponse.callback != null) {
                        Timber.tag(Constants.Miscellaneous.LOG_TAG).i("success: ${uploadResponse.callback}")
                        observableWebView?.evaluateJS(uploadResponse.callback!!)
                        targetDelegate?.garbageCollection()
                    } else if (errorCode != 0 && null != errorCallback) {
                        observableWebView?.evaluateJS(errorCallback!!)
                    }
                } else if (null != errorCallback) {
                    observableWebView?.evaluateJS(errorCallback!!)
                }
            }

            // Reached when no HTTP response was obtained, such as on a network error; the page
            // gets errorCallback and the user gets a toast.
            override fun onFailure(call: Call<UploadResponse>, t: Throwable) {
                if (null != errorCallback) {
                    observableWebView?.evaluateJS(errorCallback!!)
                }
                // The toast is posted to the main looper because showing it needs the main thread,
                // whichever thread delivers this callback.
                Handler(Looper.getMainLooper()).post { Toast.makeText(context, "Error", Toast.LENGTH_LONG).show() }
                Timber.tag(Constants.Miscellaneous.LOG_TAG).e(t, "appUploader failure")
            }

        })
    }
}
