/*
 * Describes one upload failure with its item, session, message, media type, optional fatal
 * category and a queue-stop flag.
 */
package com.lorlera.android.core.upload.queue.models

class ErrorInfo(
    val queueItemId: Long? = null,
    val imagePath: String = "",
    val phoneId: String = "",
    val albumCode: String = "",
    val message: String,
    val type: UploadStatus.Type,
    val fatalType: UploadStatus.FatalType? = null,
    val forceStopQueue: Boolean = false
)
