/*
 * Watches a shared flow of upload-queue statuses and turns the matching ones into `Media` objects
 * that are passed to caller callbacks. Implementers supply the flow through `getQueueFlow`, and
 * the two `LifecycleOwner` extensions start collection in that owner's `lifecycleScope`.
 * `collectFirstItem` uses `FirstItemCollector`, which lets a predicate pick statuses and reacts
 * only to INDETERMINATE ones. `collectFromQueue` uses `MatchingItemCollector`, which keeps one
 * phone id and album code pair and routes every state through `dispatchStatus`. Both paths build
 * the `Media` with `toMedia`, filling the user from the ids and profile data the caller passes in.
 */
package album.managers

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.core.domain.album.domain.entities.MediaUploadStatus
import com.lorlera.android.core.domain.album.domain.entities.User
import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Tag shared by every log line in this file, so all queue-observer traffic can be filtered under
 * one name.
 */
private const val QUEUE_FLOW = "QUEUE_FLOW"

interface UploadStatusObserver {
    fun getQueueFlow(): SharedFlow<UploadStatus>

    /**
     * Collection does not stop after a match. Every status that passes `canCollect` and is
     * INDETERMINATE fires both callbacks again.
     */
    fun LifecycleOwner.collectFirstItem(
        userId: String,
        userName: String,
        avatarUrl: String,
        canCollect: (phoneId: String, albumCode: String) -> Boolean,
        onCollected: () -> Unit,
        onIndeterminateState: (item: Media) -> Unit,
    ) {
        lifecycleScope.launch {
            // The block runs while the owner is at least CREATED and is cancelled on DESTROYED.
            // Each run builds a fresh `FirstItemCollector` and collects until it is cancelled.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                getQueueFlow()
                    .collect(FirstItemCollector(this@UploadStatusObserver, canCollect, onCollected, onIndeterminateState, userId, userName, avatarUrl))
            }
        }
    }

    /**
     * There is no `repeatOnLifecycle` here, so collection lasts until `lifecycleScope` is
     * cancelled. Each call launches a separate collector, so two calls deliver every callback
     * twice.
     */
    fun LifecycleOwner.collectFromQueue(
        phoneId: String,
        albumCode: String,
        userId: String,
        userName: String,
        avatarUrl: String,
        onIndeterminateState: (item: Media) -> Unit,
        onUpdateState: (item: Media) -> Unit,
        onCompletedState: (item: Media) -> Unit,
        onError: (item: Media) -> Unit,
        onFatalAlbumError: (item: Media) -> Unit,
        onFatalUserError: (item: Media) -> Unit,
        onFatalItemError: (item: Media) -> Unit,
    ) {
        lifecycleScope.launch {
            // Collecting a `SharedFlow` never completes normally, so this coroutine lives as long
            // as the scope.
            getQueueFlow()
                .collect(
                    MatchingItemCollector(
                        phoneId = phoneId,
                        albumCode = albumCode,
                        observer = this@UploadStatusObserver,
                        userId = userId,
                        userName = userName,
                        userProfileImageUrl = avatarUrl,
                        onIndeterminateState = onIndeterminateState,
                        onUpdateState = onUpdateState,
                        onCompletedState = onCompletedState,
                        onError = onError,
                        onAlbumError = onFatalAlbumError,
                        onUserError = onFatalUserError,
                        onItemError = onFatalItemError,
                    )
                )
        }
    }

    /**
     * Holds one item's phone id and album code together with its callbacks. Statuses for any other
     * pair are dropped without a log line.
     */
    class MatchingItemCollector(
        private val phoneId: String,
        private val albumCode: String,
        private val observer: UploadStatusObserver,
        private val userId: String,
        private val userName: String,
        private val userProfileImageUrl: String,
        private val onIndeterminateState: (item: Media) -> Unit,
        private val onUpdateState: (item: Media) -> Unit,
        private val onCompletedState: (item: Media) -> Unit,
        private val onError: (item: Media) -> Unit,
        private val onAlbumError: (item: Media) -> Unit,
        private val onUserError: (item: Media) -> Unit,
        private val onItemError: (item: Media) -> Unit,
    ) : FlowCollector<UploadStatus> {
        override suspend fun emit(value: UploadStatus) {
            // Both ids must match. The same phone id under another album code is ignored.
            if (value.phoneId == phoneId && value.albumCode == albumCode) {
                Timber.tag(QUEUE_FLOW).d("{OBSERVER.${observer.javaClass.simpleName}}: Item collected")
                Timber.tag(QUEUE_FLOW).d("{OBSERVER.${observer.javaClass.simpleName}}: status received = ${value.state.name}")
                dispatchStatus(
                    status = value,
                    userId = userId,
                    userName = userName,
                    userProfileImageUrl = userProfileImageUrl,
                    onIndeterminateState = onIndeterminateState,
                    onUpdateState = onUpdateState,
                    onCompletedState = onCompletedState,
                    onError = onError,
                    onAlbumError = onAlbumError,
                    onUserError = onUserError,
                    onItemError = onItemError,
                )
            }
        }
    }

    /**
     * The caller's `canCollect` decides which statuses count, using the phone id and album code of
     * each one.
     */
    class FirstItemCollector(
        private val observer: UploadStatusObserver,
        private val canCollect: (phoneId: String, albumCode: String) -> Boolean,
        private val onCollected: () -> Unit,
        private val onIndeterminateState: (item: Media) -> Unit,
        private val userId: String,
        private val userName: String,
        private val userProfileImageUrl: String,
    ) : FlowCollector<UploadStatus> {
        override suspend fun emit(status: UploadStatus) {
            Timber.tag(QUEUE_FLOW).d("{OBSERVER.${observer.javaClass.simpleName}}: Try to collect the first album item...")
            if (canCollect(status.phoneId, status.albumCode)) {
                Timber.tag(QUEUE_FLOW).d("{OBSERVER.${observer.javaClass.simpleName}}: First album item collected")
                Timber.tag(QUEUE_FLOW).d("{OBSERVER.${observer.javaClass.simpleName}}: status received = ${status.state.name}")
                // Statuses that pass but are not INDETERMINATE are only logged. `onCollected`
                // always runs before `onIndeterminateState`.
                if (status.state == UploadStatus.State.INDETERMINATE) {
                    onCollected()
                    onIndeterminateState(status.toMedia(userId, userName, userProfileImageUrl))
                }
            } else {
                Timber.tag(QUEUE_FLOW).d("{OBSERVER.${observer.javaClass.simpleName}}: Album is not empty. First album item not collect")
            }
        }
    }
}

/**
 * Maps the status to `Media` once, then picks exactly one callback from the mapped state, or none
 * for FINISHED.
 */
private fun dispatchStatus(
    status: UploadStatus,
    userId: String,
    userName: String,
    userProfileImageUrl: String,
    onIndeterminateState: (item: Media) -> Unit,
    onUpdateState: (item: Media) -> Unit,
    onCompletedState: (item: Media) -> Unit,
    onError: (item: Media) -> Unit,
    onAlbumError: (item: Media) -> Unit,
    onUserError: (item: Media) -> Unit,
    onItemError: (item: Media) -> Unit,
) {
    val mapped = status.toMedia(userId = userId, userName = userName, userProfileImageUrl = userProfileImageUrl)
    val mappedStatus = mapped.uploadStatus
    if (mappedStatus != null) {
        // IN_PROGRESS and POSTING reach the else branch. For example, a POSTING status with
        // progress 40 calls `onUpdateState`.
        when (mappedStatus.state) {
            MediaUploadStatus.State.INDETERMINATE ->
                onIndeterminateState(mapped)

            MediaUploadStatus.State.COMPLETED ->
                onCompletedState(mapped)

            // Finished items trigger no callback
            MediaUploadStatus.State.FINISHED -> Unit

            // A fatal type sends the item to its own callback. An ERROR with a null `fatalType`
            // goes to `onError`.
            MediaUploadStatus.State.ERROR -> {
                when (mappedStatus.fatalType) {
                    MediaUploadStatus.FatalType.ALBUM_ERROR -> onAlbumError(mapped)
                    MediaUploadStatus.FatalType.USER_ERROR -> onUserError(mapped)
                    MediaUploadStatus.FatalType.ITEM_ERROR -> onItemError(mapped)
                    else -> onError(mapped)
                }
            }

            else -> onUpdateState(mapped)
        }
    }
}

/**
 * Any type other than PHOTO becomes VIDEO. `imagePath` fills both the big and small URLs, and the
 * id is empty when `remoteMedia` is null.
 */
private fun UploadStatus.toMedia(userId: String, userName: String, userProfileImageUrl: String): Media {
    val isPhoto = type == UploadStatus.Type.PHOTO

    return Media(
        id = remoteMedia?.id.orEmpty(),
        type = if (isPhoto) Media.Type.PHOTO else Media.Type.VIDEO,
        date = date,
        bigUrl = imagePath,
        smallUrl = imagePath,
        videoUrl = videoPath,
        user = User(
            remoteMedia?.guestId?.toInt() ?: kotlin.runCatching { userId.toInt() }.getOrDefault(0),
            userName,
            0,
            null,
            false,
            userProfileImageUrl,
            false,
            false,
            false,
            false,
        ),
        uploadStatus = MediaUploadStatus(
            queueItemId = queueItemId,
            progress = progress,
            state = state.toMediaState(),
            fatalType = fatalType?.toMediaFatalType(),
        ),
    )
}

/**
 * A `when` expression over an enum must be exhaustive, so a new queue state fails to compile until
 * it is mapped here.
 */
private fun UploadStatus.State.toMediaState(): MediaUploadStatus.State = when (this) {
    UploadStatus.State.COMPLETED -> MediaUploadStatus.State.COMPLETED
    UploadStatus.State.ERROR -> MediaUploadStatus.State.ERROR
    UploadStatus.State.IN_PROGRESS -> MediaUploadStatus.State.IN_PROGRESS
    UploadStatus.State.FINISHED -> MediaUploadStatus.State.FINISHED
    UploadStatus.State.INDETERMINATE -> MediaUploadStatus.State.INDETERMINATE
    UploadStatus.State.POSTING -> MediaUploadStatus.State.POSTING
}

/**
 * Called only for a non-null `fatalType`. Each queue fatal type maps to the same-named `Media`
 * fatal type.
 */
private fun UploadStatus.FatalType.toMediaFatalType(): MediaUploadStatus.FatalType = when (this) {
    UploadStatus.FatalType.USER_ERROR -> MediaUploadStatus.FatalType.USER_ERROR
    UploadStatus.FatalType.ALBUM_ERROR -> MediaUploadStatus.FatalType.ALBUM_ERROR
    UploadStatus.FatalType.ITEM_ERROR -> MediaUploadStatus.FatalType.ITEM_ERROR
}
