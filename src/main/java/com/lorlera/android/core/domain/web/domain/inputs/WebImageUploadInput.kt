package com.lorlera.android.core.domain.web.domain.inputs

/**
 * An image the album website asked the app to upload: the local file, the upload type the page
 * passed, and the website's user agent and cookies the upload is sent with.
 */
data class WebImageUploadInput(
    val filePath: String,
    val type: String,
    val userAgent: String,
    val cookies: String
)
