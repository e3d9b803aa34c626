/*
 * Lets a screen follow the upload progress of one album. The implementer supplies a mutable shared
 * flow of upload states, and getQueueFlow hands out that same instance read-only.
 * collectAlbumState passes the phone, album and user data and one callback per outcome to
 * collectFromQueue on the given lifecycle owner.
 */
package feed

import album.managers.UploadStatusObserver
import androidx.lifecycle.LifecycleOwner
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * A screen that follows the upload queue (the shared "queueFlow" of upload states). The states of
 * one phone and album reach the screen through UploadStatusObserver.collectFromQueue.
 */
interface UploadQueueObserver : UploadStatusObserver {
    /**
     * The implementer owns this flow, and whatever is emitted into it is what getQueueFlow
     * returns, because the override gives back this same instance typed as SharedFlow.
     */
    val queueFlow: MutableSharedFlow<UploadStatus>

    override fun getQueueFlow(): SharedFlow<UploadStatus> = queueFlow

    /**
     * The suppression covers the thirteen parameters. The body forwards them unchanged and in the
     * same order to the collectFromQueue extension, so which callback runs for which state is
     * decided there.
     */
    @Suppress("LongParameterList")
    fun collectAlbumState(
        lifecycleOwner: LifecycleOwner,
        phoneId: String,
        albumCode: String,
        userId: String,
        userName: String,
        avatarUrl: String,
        onIndeterminateState: (item: Media) -> Unit,
        onUpdateState: (item: Media) -> Unit,
        onCompletedState: (item: Media) -> Unit,
        onError: (item: Media) -> Unit,
        onAlbumError: (item: Media) -> Unit,
        onUserError: (item: Media) -> Unit,
        onItemError: (item: Media) -> Unit,
    ) = lifecycleOwner.collectFromQueue(
        phoneId, albumCode, userId, userName, avatarUrl,
        onIndeterminateState, onUpdateState, onCompletedState, onError,
        onAlbumError, onUserError, onItemError,
    )
}
