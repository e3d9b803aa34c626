/*
 * Sealed set of upload states. Photo and Video carry a queue item id with their own state and
 * media data. NeedsFetch and Any are singletons that pass -1 as their id.
 */
package com.lorlera.android.core.upload.queue.models

import com.lorlera.android.core.upload.api.domain.entities.MediaEntity

sealed class UploadingStatus(val queueItemId: Long) {

    class Photo(
        queueItemId: Long,
        val state: State,
        val localImagePath: String = "",
        val remoteMedia: MediaEntity? = null
    ) : UploadingStatus(queueItemId)

    class Video(
        queueItemId: Long,
        val state: State,
        val imagePath: String = "",
        val videoPath: String = "",
        val progress: Int = 0
    ) : UploadingStatus(queueItemId)

    data object NeedsFetch : UploadingStatus(-1)
    data object Any : UploadingStatus(-1)

    /**
     * Error uses -1 as its id when none is passed. Its FatalType is this class's own enum, not
     * UploadStatus.FatalType, so values must be mapped across by name.
     */
    class Error(queueItemId: Long = -1, val fatalType: FatalType? = null) :
        UploadingStatus(queueItemId)


    enum class State {
        INDETERMINATE, IN_PROGRESS, POSTING, COMPLETED
    }

    enum class FatalType {
        USER_ERROR, ALBUM_ERROR, ITEM_ERROR
    }
}
