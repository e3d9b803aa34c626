/*
 * Builds OkHttp request bodies: plain-text UTF-8 bodies from strings and booleans, and JPEG
 * multipart form parts from files.
 */
package com.bravatec.android.lib.http_client.interfaces

import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

interface RequestBodyManager {
    val String.toRequestBody: RequestBody get() = toRequestBody("text/plain; charset=UTF-8".toMediaType())
    /**
     * Booleans are sent as the text "true" or "false".
     */
    val Boolean.toRequestBody: RequestBody get() = this.toString().toRequestBody("text/plain; charset=UTF-8".toMediaType())

    fun File.toJPGMultipartBody(key: String, filename: String): MultipartBody.Part? {
        // An empty path gives null instead of a part; whether the file exists is not checked here.
        if (!path.isNullOrEmpty()) {
            val requestFile = asRequestBody("image/jpeg".toMediaType())
            return MultipartBody.Part.createFormData(key, filename, requestFile)
        }
        return null
    }
}
