/*
 * Handles one queued photo per run. doInBackground reads queued rows newest first, deletes each
 * invalid row it meets, and returns the first valid one. onPostExecute drops that row when no
 * phone id is stored; otherwise it sends the row with UploadPhoto. Once the row has been handled,
 * it clears UploadManager.uploadTask and calls awakeUploader so the next row is picked up.
 */
package net.wellavik.android.wedshoots.presentation.upload

import android.content.Context
import android.net.Uri
import android.os.AsyncTask

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import java.io.File

import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.api.albums.UploadPhoto
import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.entity.events.RefreshViewEvent
import net.wellavik.android.wedshoots.presentation.WedshootsApplication
import net.wellavik.android.wedshoots.util.PreferenceUtils
import net.wellavik.android.wedshoots.util.ReviewsHelper

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class UploadTask : AsyncTask<Void, Void, Upload>() {

    /**
     * Columns read for each row; the orientation stored by addUpload is not read here.
     */
    private val UPLOAD_PROJECTION = arrayOf("_id", "upload_album_code", "upload_file")

    override fun doInBackground(vararg params: Void): Upload? {

        // A null cursor ends the run with null, which onPostExecute treats as an empty queue.
        val cursor = WedshootsApplication.instance.contentResolver.query(Contract.Uploads.URI,
                UPLOAD_PROJECTION, null, null, "_id DESC")
                ?: return null

        var upload: Upload? = null

        while (cursor.moveToNext()) {
            upload = Upload()
            upload.id = cursor.getInt(cursor.getColumnIndex("_id"))
            upload.albumCode = cursor.getString(cursor.getColumnIndex("upload_album_code"))
            val path = cursor.getString(cursor.getColumnIndex("upload_file"))
            if (path != null) {
                upload.file = File(path)
            }

            // A row is valid only when its album code maps to a base URL and its path names a
            // readable regular file.
            if (Method.getAlbumCodeBaseUrlString(upload.albumCode) != null && !(upload.file == null || !upload.file!!.isFile || !upload.file!!.canRead())) {
                break // We have got a valid upload
            }
            // This is not a valid upload, let's delete it from the database
            deleteUriFromDB(upload)
            upload = null
        }

        cursor.close()

        return upload
    }

    override fun onPostExecute(upload: Upload?) {
        if (upload == null) {
            // The uploader is not re-woken here, so the chain stops until awakeUploader is called
            // again.
            UploadManager.uploadTask = null
            return
        }
        var idPhone: String? = getIdPhoneReturnedFromServer(WedshootsApplication.instance)
        // Without a phone id the row is deleted rather than retried, and the next row is tried.
        if (idPhone == null || idPhone == "") {
            Timber.d("Empty IdPhone. Delete pending image!")
            deleteUriFromDB(upload)
            UploadManager.uploadTask = null
            UploadManager.awakeUploader()
        } else {
            val photo :UploadPhoto = UploadPhoto(upload.albumCode, upload.file, WedshootsApplication.instance,null)
            photo.setOnResultListener(object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {
                override fun onResult(task: ResultAsyncTask<JSONRPCResponse>, response: JSONRPCResponse) {
                    val error = response.error
                    // Success and these three error codes remove the row and any temp file. Any
                    // other error leaves the row queued, and the re-wake below picks the newest
                    // valid row again.
                    if (error == null || error.code == Method.ERROR_CODE_UPLOADING_PHOTO || error.code == Method.ERROR_ALBUM_ALBUM_LOCKED || error.code == Method.ERROR_ALBUM_USER_LOCKER_IN_ALBUM) {
                        manageDeleteTempGalleryFile(upload.file)
                        deleteUriFromDB(upload)
                        EventBus.getDefault().postSticky(RefreshViewEvent(true))
                        // Only a clean success counts toward the upload total.
                        if (error == null) {
                            ReviewsHelper.increaseNumPhotosUploaded(WedshootsApplication.instance)
                        }
                    }
                    UploadManager.uploadTask = null
                    UploadManager.awakeUploader()
                }
            })
            photo.execute()
        }
    }

    private fun getIdPhoneReturnedFromServer(context: Context): String? =
         PreferenceUtils.getStringFromSharedPreferences(context, "NEW_ID_PHONE")


    private fun deleteUriFromDB(upload: Upload) {
        // Rows are addressed by appending their _id to the uploads URI; for example, id 42 gives
        // Contract.Uploads.URI/42.
        val uri = Uri.withAppendedPath(Contract.Uploads.URI, upload.id.toString())
        WedshootsApplication.instance.contentResolver.delete(uri, null, null)
    }

    private fun manageDeleteTempGalleryFile(file: File?) {
        if (file != null && file.exists()) {
            val fileName = file.name
            // Only files with this prefix are deleted; any other file stays on disk.
            if (fileName.startsWith("IMG_GALLERY_")) {
                try {
                    file.delete()
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }

            }
        }
    }
}
