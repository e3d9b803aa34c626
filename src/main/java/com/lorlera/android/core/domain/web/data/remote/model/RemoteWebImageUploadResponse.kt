/*
 * Holds an image-upload reply; every field is nullable, so any of them may be absent.
 */
package com.lorlera.android.core.domain.web.data.remote.model

class RemoteWebImageUploadResponse(
    val errorCode: Int?,
    val callback: String?,
    val message: String?
)
