/*
 * Snapshot of one queue item's upload: session ids, media type, file paths, an optional remote
 * result and an optional fatal category. Only state and progress are var, so the same instance can
 * be updated as the upload moves on.
 */
package com.lorlera.android.core.upload.queue.models

import com.lorlera.android.core.upload.api.domain.entities.MediaEntity

class UploadStatus(
    val queueItemId: Long?,
    val phoneId: String = "",
    val albumCode: String = "",
    val date: String = "",
    val type: Type,
    var state: State,
    var progress: Int = 0,
    val imagePath: String = "",
    val videoPath: String = "",
    val fatalType: FatalType? = null,
    val remoteMedia: MediaEntity? = null
) {
    enum class State {
        INDETERMINATE, IN_PROGRESS, POSTING, COMPLETED, ERROR, FINISHED
    }

    enum class Type {
        PHOTO, VIDEO, UNKNOWN
    }

    enum class FatalType {
        USER_ERROR, ALBUM_ERROR, ITEM_ERROR
    }
}
