/*
 * Holds the result fields of a web image upload, kept by @Keep.
 */
package com.lorlera.android.feature.web.presentation.models

import androidx.annotation.Keep

@Keep
class WebImageUpload(
    val errorCode: Int?,
    val callback: String?,
    val message: String?
)
