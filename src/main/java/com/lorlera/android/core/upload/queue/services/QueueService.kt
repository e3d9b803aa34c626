/*
 * Runs upload work as an Android started service. Each start intent's action picks one of four
 * paths, and each path asks the UploadQueueController for queue items and passes them, with
 * callbacks, to the photo or video uploader. Status changes from every path go into a shared
 * UploadStatus flow, ErrorInfo reports go through manageUploadError, and completion callbacks call
 * stopQueue. The service goes to the foreground when work begins, which also arms a five-minute
 * timeout. latestStartId lets only the newest start command stop the service, and all launched
 * coroutines share one scope that onDestroy cancels.
 */
package com.lorlera.android.core.upload.queue.services

import analytics.Analytics
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import com.lorlera.android.core.upload.queue.models.ErrorInfo
import com.lorlera.android.core.upload.queue.models.UploadStatus
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit
import logging.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.upload.photo.LanbeToUploader
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.android.ext.android.inject
import app.lanbeto.UploadQueueController
import app.media.upload.UploadQueueWorker

class QueueService : Service() {
    /**
     * SupervisorJob keeps a failure in one launched coroutine (a status emit, an error handler or
     * the timeout) from cancelling its siblings. Cancelling it in onDestroy ends all of them.
     */
    private val serviceJob = SupervisorJob()
    /**
     * Launched work runs on the main thread, which is also where the service lifecycle callbacks
     * run.
     */
    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    /**
     * Only one timeout is kept. startForegroundNotification cancels the previous job before
     * launching a new one, and stopQueue cancels it.
     */
    private var timeoutJob: Job? = null

    /**
     * Holds the start id of the most recent onStartCommand and is null before the first one.
     * stopQueue compares against it. For example, with commands 1 and 2 delivered, stopQueue(1)
     * returns early and stopQueue(2) stops the service.
     */
    private var latestStartId: Int? = null

    private val analytics: Analytics by inject()
    private val uploadRepository: UploadQueueController by inject()
    private val photoUploader: LanbeToUploader by inject()
    private val videoUploader: UploadQueueWorker by inject()
    /**
     * The same flow instance is resolved by the "queueFlow" qualifier. emit is a suspend function,
     * so sendFlowWithStatus wraps it in a launch.
     */
    private val statusFlow: MutableSharedFlow<UploadStatus> by inject(named("queueFlow"))

    /**
     * Returning null makes the service usable only through start intents, not through binding.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * latestStartId is updated before the action runs. From then on, stops requested by earlier
     * commands are ignored.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        latestStartId = startId
        Logger.tag("QUEUE_TAG")
            .info("* * * * * * * *")
        Logger.tag("QUEUE_TAG")
            .info("QueueService ${hashCode()} called")
        // A null intent or an unknown action is only logged. Neither foreground start nor stop
        // happens for that command.
        if (intent != null) {
            when (intent.action) {
                "QUEUE_INIT" -> {
                    Logger.tag("QUEUE_TAG")
                        .info("QueueService ${hashCode()} init queue")
                    Logger.tag("QUEUE_TAG")
                        .info("* * * * * * * *")
                    initQueue(startId)
                }

                "QUEUE_UPLOAD_PHOTOS_ACTION" -> {
                    Logger.tag("QUEUE_TAG")
                        .info("QueueService ${hashCode()} uploading photo")
                    Logger.tag("QUEUE_TAG")
                        .info("* * * * * * * *")
                    uploadPhoto(intent, startId)
                }

                "QUEUE_UPLOAD_VIDEO_ACTION" -> {
                    Logger.tag("QUEUE_TAG")
                        .info("QueueService ${hashCode()} uploading video")
                    Logger.tag("QUEUE_TAG")
                        .info("* * * * * * * *")
                    uploadVideo(intent, startId)
                }

                "QUEUE_RETRY_ACTION" -> {
                    Logger.tag("QUEUE_TAG")
                        .info("QueueService ${hashCode()} retry upload")
                    Logger.tag("QUEUE_TAG")
                        .info("* * * * * * * *")
                    retryUpload(intent, startId)
                }

                else -> {
                    Logger.tag("QUEUE_TAG")
                        .error("QueueService ${hashCode()} not started: action = ${intent.action}")
                    Logger.tag("QUEUE_TAG")
                        .info("* * * * * * * *")
                }
            }
        } else {
            Logger.tag("QUEUE_TAG")
                .error("QueueService ${hashCode()}: intent is null")
            Logger.tag("QUEUE_TAG")
                .info("* * * * * * * *")
        }
        // With START_NOT_STICKY, the system does not recreate the service to redeliver these
        // intents if the process is killed. The work has to be started again by a new intent.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Cancels every coroutine in serviceScope, including a pending timeout and any status
        // emits that have not run yet.
        serviceJob.cancel()
        super.onDestroy()
    }

    /**
     * The system calls this when a foreground service runs past its time limit for a service type.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        // The queue is stopped only on Android 14 and later, and only for the data-sync type. Even
        // then, stopQueue ignores the call unless startId is still the latest.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            && (fgsType == ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        ) {
            stopQueue(startId)
        }
    }

    /**
     * Methods
     */

    // Processes the pending items of the queue
    private fun initQueue(startId: Int) {
        // Unlike the other actions, the foreground notification starts only when the repository
        // calls onNotEmptyQueue. An empty queue stops the service without it.
        uploadRepository.processQueue(
            onNotEmptyQueue = {
                startForegroundNotification(startId)
            },
            onEmptyQueue = {
                stopQueue(startId)
            },
            onStatusChanged = { status ->
                sendFlowWithStatus(status)
            },
            onUploadPhoto = { queueItem ->
                photoUploader.uploadQueueItem(
                    queueItem,
                    onStatusChanged = { status ->
                        sendFlowWithStatus(status)
                    },
                    onAllPhotosUploaded = {
                        stopQueue(startId)
                    },
                    onError = { errorInfo: ErrorInfo ->
                        manageUploadError(startId, errorInfo)
                    }
                )
            },
            onProcessVideo = { queueItem ->
                videoUploader.cancelUpload(
                    queueItem,
                    onStatusChanged = { status ->
                        sendFlowWithStatus(status)
                    },
                    onCompleted = {
                        stopQueue(startId)
                    },
                    onError = { errorInfo: ErrorInfo? ->
                        errorInfo?.let { manageUploadError(startId, it) }
                    }
                )
            },
            onUploadVideoOrThumbnail = { queueItem ->
                videoUploader.pauseUpload(
                    queueItem,
                    onStatusChanged = { status ->
                        sendFlowWithStatus(status)
                    },
                    onCompleted = {
                        stopQueue(startId)
                    },
                    onError = { errorInfo: ErrorInfo? ->
                        errorInfo?.let { manageUploadError(startId, it) }
                    }
                )
            },
            onNotify = { queueItem ->
                videoUploader.upload(
                    queueItem,
                    onStatusChanged = { status ->
                        sendFlowWithStatus(status)
                    },
                    onCompleted = {
                        stopQueue(startId)
                    },
                    onError = { errorInfo: ErrorInfo? ->
                        errorInfo?.let { manageUploadError(startId, it) }
                    }
                )
            },
            onCheckTranscodingStatus = { queueItem ->
                videoUploader.uploadSilently(
                    queueItem,
                    onStatusChanged = { status ->
                        sendFlowWithStatus(status)
                    },
                    onCompleted = {
                        stopQueue(startId)
                    },
                )
            },
            onError = { errorInfo: ErrorInfo ->
                manageUploadError(startId, errorInfo)
            }
        )
    }

    // It uploads a photo described by the intent extras
    private fun uploadPhoto(intent: Intent, startId: Int) {
        // Goes to the foreground before the repository call, so the service is in the foreground
        // before any upload begins. This also restarts the timeout.
        startForegroundNotification(startId)

        // The intent extras are passed as savedInstanceState. Each item reported through
        // onAddedToQueue goes to the photo uploader, and its onAllPhotosUploaded stops the queue
        // for this startId.
        uploadRepository.resume(
            savedInstanceState = intent.extras,
            onStatusChanged = { status ->
                sendFlowWithStatus(status)
            },
            onAddedToQueue = { queueItem ->
                photoUploader.uploadQueueItem(
                    queueItem,
                    onStatusChanged = { status ->
                        sendFlowWithStatus(status)
                    },
                    onAllPhotosUploaded = {
                        stopQueue(startId)
                    },
                    onError = { errorInfo: ErrorInfo ->
                        manageUploadError(startId, errorInfo)
                    }
                )
            },
            onError = { errorInfo ->
                manageUploadError(startId, errorInfo)
            }
        )
    }

    /**
     * Recovers a queue item from the intent extras and hands it to the photo uploader or the video
     * uploader's retryUpload, depending on the item.
     */
    private fun retryUpload(intent: Intent, startId: Int) {
        startForegroundNotification(startId)

        uploadRepository.restoreState(
            savedInstanceState = intent.extras,
            onStatusChanged = { status ->
                sendFlowWithStatus(status)
            },
            onItemRecovered = { queueItem ->
                // Photo
                if (queueItem.localPhotoPath != null) {
                    // An item with a non-null localPhotoPath goes to the photo uploader. Every
                    // other item takes the video branch.
                    photoUploader.uploadQueueItem(
                        queueItem,
                        onStatusChanged = { status ->
                            sendFlowWithStatus(status)
                        },
                        onAllPhotosUploaded = {
                            stopQueue(startId)
                        },
                        onError = { errorInfo: ErrorInfo ->
                            manageUploadError(startId, errorInfo)
                        }
                    )
                } else {
                    // Video
                    videoUploader.retryUpload(
                        queueItem,
                        onStatusChanged = { status ->
                            sendFlowWithStatus(status)
                        },
                        onCompleted = {
                            stopQueue(startId)
                        },
                        onError = { errorInfo: ErrorInfo? ->
                            errorInfo?.let { manageUploadError(startId, it) }
                        }
                    )
                }
            },
            onError = { errorInfo ->
                manageUploadError(startId, errorInfo)
            }
        )
    }

    // It uploads a new video
    private fun uploadVideo(intent: Intent, startId: Int) {
        // Same order as uploadPhoto: foreground and timeout first, then the repository.
        startForegroundNotification(startId)

        // Items added from the extras go to resumeUpload. A null ErrorInfo from the video uploader
        // is dropped, so it neither removes the item nor stops the queue.
        uploadRepository.subscribe(
            savedInstanceState = intent.extras,
            onStatusChanged = { status ->
                sendFlowWithStatus(status)
            },
            onAddedToQueue = { queueItem ->
                videoUploader.resumeUpload(
                    queueItem,
                    onStatusChanged = { status ->
                        sendFlowWithStatus(status)
                    },
                    onCompleted = {
                        stopQueue(startId)
                    },
                    onError = { errorInfo: ErrorInfo? ->
                        errorInfo?.let { manageUploadError(startId, it) }
                    }
                )
            },
            onError = { errorInfo ->
                manageUploadError(startId, errorInfo)
            }
        )
    }

    /**
     * Uses a notification id offset by startId: startId 3 gives 23459. It then calls
     * startForeground with the notification from analytics and replaces the timeout with a new one
     * bound to this startId.
     */
    private fun startForegroundNotification(startId: Int) {
        // Notification ID derived from startId
        val notificationId = 23456 + startId

        Logger.tag("QUEUE_TAG").info(
            "QueueService ${
                hashCode()
            }: ID = $notificationId, started and linked to a notification"
        )
        // Start the service in the foreground and create a notification.
        startForeground(notificationId, analytics.createNotification())

        // Restart the timeout that forces the service to stop
        timeoutJob?.cancel()
        // The timeout captures this call's startId. If a newer command has arrived, the later call
        // cancels this job, and stopQueue would ignore this id anyway.
        timeoutJob = serviceScope.launch {
            // timeoutMillis is 300000 ms. delay is cancellable, so cancelling the job before then
            // skips the forced stop.
            delay(timeoutMillis)
            Logger.tag("QUEUE_TAG").error(
                "Service timeout reached, forcing stop"
            )

            stopQueue(startId)
        }
    }

    /**
     * Emits a FINISHED status, removes the foreground notification, stops the service and cancels
     * the timeout. Every caller in this class passes a non-null startId.
     */
    private fun stopQueue(startId: Int?) {
        // A newer start command is still running, so this one leaves the service as it is.
        if (startId != null && startId != latestStartId) return
        // The status is emitted before stopping. It carries no queueItemId and type UNKNOWN, so it
        // is not tied to any single item.
        sendFlowWithStatus(
            status = UploadStatus(
                queueItemId = null,
                type = UploadStatus.Type.UNKNOWN,
                state = UploadStatus.State.FINISHED,
            )
        )

        Logger.tag("QUEUE_TAG").info("* * * * * * * *")
        Logger.tag("QUEUE_TAG").info("Stopping QueueService ${hashCode()}...")
        // STOP_FOREGROUND_REMOVE also removes the notification posted by startForeground.
        stopForeground(STOP_FOREGROUND_REMOVE)
        if (startId != null) {
            // stopSelf(startId) stops the service only if startId matches the most recent id the
            // system delivered. stopSelf() stops it regardless.
            stopSelf(startId)
        } else {
            stopSelf()
        }

        Logger.tag("QUEUE_TAG").info("QueueService ${hashCode()} stopped")
        Logger.tag("QUEUE_TAG").info("* * * * * * * *")

        // Cancel the timeout
        timeoutJob?.cancel()
    }

    /**
     * The status is emitted from a new coroutine, so callers return before collectors receive it.
     * Any launch still pending when onDestroy cancels the scope is dropped.
     */
    private fun sendFlowWithStatus(status: UploadStatus) {
        serviceScope.launch {
            Logger.tag("QUEUE_FLOW").info(
                "{SERVICE}: emit " +
                        "status = ${status.state.name} " +
                        (if (status.state == UploadStatus.State.IN_PROGRESS) {
                            // Progress is appended only for IN_PROGRESS, giving for example
                            // "status = IN_PROGRESS 40". Other states log just the state name.
                            status.progress
                        } else {
                            ""
                        }).toString()
            )
            statusFlow.emit(status)
        }
    }

    /**
     * Packs the error details into an UploadStatus with state ERROR and emits it. queueItemId and
     * fatalType may be null.
     */
    private fun sendErrorStatus(
        queueItemId: Long?,
        imagePath: String,
        phoneId: String,
        albumCode: String,
        type: UploadStatus.Type,
        fatalType: UploadStatus.FatalType?
    ) {
        sendFlowWithStatus(
            status = UploadStatus(
                queueItemId = queueItemId,
                phoneId = phoneId,
                albumCode = albumCode,
                type = type,
                state = UploadStatus.State.ERROR,
                fatalType = fatalType,
                imagePath = imagePath,
            )
        )
    }

    /**
     * Handles an ErrorInfo inside a coroutine in this order: remove the item from the repository,
     * log the message, emit an ERROR status, and stop the queue if forceStopQueue is set.
     */
    private fun manageUploadError(
        startId: Int,
        errorInfo: ErrorInfo
    ) {
        serviceScope.launch {
            // Runs first, before the log and the ERROR status. The id passed may be null, since
            // ErrorInfo.queueItemId is handed to sendErrorStatus as Long?.
            uploadRepository.removeItem(errorInfo.queueItemId)

            Logger.tag("QUEUE_TAG").error(
                errorInfo.message
            )
            sendErrorStatus(
                errorInfo.queueItemId,
                errorInfo.imagePath,
                errorInfo.phoneId,
                errorInfo.albumCode,
                errorInfo.type,
                errorInfo.fatalType
            )

            // A non-forced error leaves the service running so the remaining work can continue.
            // The service then ends through a later stopQueue or the timeout.
            if (errorInfo.forceStopQueue) {
                stopQueue(startId)
            }
        }
    }

    companion object {
        /**
         * Five minutes, or 300000 ms. The countdown restarts on each startForegroundNotification
         * call.
         */
        private val timeoutMillis = TimeUnit.MINUTES.toMillis(5)
    }
}
