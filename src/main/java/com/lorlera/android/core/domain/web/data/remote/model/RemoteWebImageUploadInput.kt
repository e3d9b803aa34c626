package com.lorlera.android.core.domain.web.data.remote.model

/** The web image upload request as the remote data source sends it (converted from WebImageUploadInput). */
data class RemoteWebImageUploadInput(
    val filePath: String,
    val type: String,
    val userAgent: String,
    val cookies: String
)
