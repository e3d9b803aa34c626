/*
 * Declares the media upload singletons for Koin: the queue controller, the photo, thumbnail and
 * video processors, the storage uploader, and the photo and video upload managers. Each is also
 * bound to the interface its consumers request. Both upload managers get a callback that counts an
 * upload for the review prompt. "queueFlow" is a single MutableSharedFlow with no replay, also
 * resolvable as SharedFlow. A collector that subscribes late misses statuses emitted before it.
 */
package media

import analytics.Analytics
import android.graphics.BitmapFactory
import app.lanbeto.QueueManagerImpl
import app.lanbeto.UploadQueueController
import app.media.upload.ItemProcessor
import app.media.upload.ThumbnailProcessor
import app.media.upload.ThumbnailProcessorImpl
import app.media.upload.UploadQueueWorker
import app.media.upload.UploadVideoManagerImpl
import app.media.upload.VideoProcessorManagerImpl
import app.review.ReviewsManager
import app.upload.photo.LanbeToUploader
import app.upload.photo.PhotoProcessor
import app.upload.photo.PhotoProcessorManagerImpl
import app.upload.photo.UploadPhotoManagerImpl
import app.upload3.AmazonUploadManager
import app.upload3.UploadManager
import com.lorlera.android.core.upload.queue.models.UploadStatus
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The media upload queue: the queue controller, the photo and video uploaders with their
 * processors, and the "queueFlow" every upload status is emitted on.
 */
val mediaModule = module {

    single { Analytics(androidContext()) }

    single {
        // The six constructor arguments are resolved by type from the loaded modules when the
        // controller is first requested.
        QueueManagerImpl(get(), get(), get(), get(), get(), get())
    } bind UploadQueueController::class

    single {
        // The decoder opens the URI through the content resolver and closes the stream after
        // decoding. It returns null when the stream cannot be opened.
        PhotoProcessorManagerImpl(
            { uri -> androidContext().contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } },
            androidContext().cacheDir,
            get(named("getMaxPhotoMpxResolution")),
        )
    } bind PhotoProcessor::class

    single { ThumbnailProcessorImpl(androidContext()) } bind ThumbnailProcessor::class

    single { VideoProcessorManagerImpl(androidContext()) } bind ItemProcessor::class

    single { AmazonUploadManager(androidContext()) } bind UploadManager::class

    // Every finished upload counts towards the review prompt.
    single {
        // The lambda looks up ReviewsManager each time it runs, not when the uploader is built.
        UploadPhotoManagerImpl(get(), { get<ReviewsManager>().incrementUploadCount() }, get(), get(), get(), get())
    } bind LanbeToUploader::class

    single {
        // The counting callback is the fifth of the twelve arguments; the others are resolved by
        // type.
        UploadVideoManagerImpl(
            get(),
            get(),
            get(),
            get(),
            { get<ReviewsManager>().incrementUploadCount() },
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    } bind UploadQueueWorker::class

    // One flow for the whole app: the queue service emits, the album screens collect.
    single(named("queueFlow")) { MutableSharedFlow<UploadStatus>() } bind SharedFlow::class
}
