/*
 * Plain holder for a nullable error code, callback string and message.
 */
package com.lorlera.android.core.domain.web.domain.entities

class WebImageUploadEntity(
    val errorCode: Int?,
    val callback: String?,
    val message: String?
)
