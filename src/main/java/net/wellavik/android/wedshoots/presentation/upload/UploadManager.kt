/*
 * Queues photo uploads in the uploads content provider and drives an UploadTask chain that sends
 * them. addUpload inserts a row and then calls awakeUploader. awakeUploader starts a new task only
 * when none is stored in uploadTask and the device is online. Each task clears uploadTask when it
 * finishes and, if it handled a row, wakes the uploader again.
 */
package net.wellavik.android.wedshoots.presentation.upload

import android.content.ContentValues
import android.content.Context

import java.io.File

import net.wellavik.android.wedshoots.content.Contract
import net.wellavik.android.wedshoots.util.LocationHelper
import net.wellavik.android.wedshoots.util.Utils

object UploadManager {
    /**
     * Non-null while a task is in flight, which blocks new starts. UploadTask sets it back to null
     * before calling awakeUploader.
     */
    var uploadTask: UploadTask? = null

    @JvmStatic
    fun awakeUploader() {
        if (uploadTask != null) {
            return
        }

        if (Utils.hasInternetConnection()) {
            uploadTask = UploadTask()
            uploadTask?.execute()
        }
    }

    @JvmStatic
    fun addUpload(context: Context?, albumCode: String?, uploadFile: File?, orientation: Int): Boolean {

        // Any missing argument returns false and inserts no row.
        if (context == null || albumCode == null || uploadFile == null) {
            return false
        }
        LocationHelper.checkExifGeo(uploadFile)


        val values = ContentValues()
        values.put("upload_album_code", albumCode)
        values.put("upload_file", uploadFile.absolutePath)
        values.put("photo_orientation", orientation)

        val uri = context.contentResolver.insert(Contract.Uploads.URI, values)

        // A null Uri means the insert failed, so the uploader is not woken and false is returned.
        return if (uri != null) {
            awakeUploader()
            true
        } else {
            false
        }
    }

    @JvmStatic
    fun deleteUploadsFromDB(context: Context) {
        // Failures while clearing the queue are swallowed.
        try {
            context.contentResolver.delete(Contract.Uploads.URI, null, null)
        } catch (exception: Exception) {
        }
    }
}
