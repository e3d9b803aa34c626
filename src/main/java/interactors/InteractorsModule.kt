/*
 * Registers eleven use cases as Koin singletons: six for queue items, four for photo and video
 * upload, and one for the session avatar. Each implementation takes one dependency, which get()
 * resolves from the constructor's parameter type. bind also exposes the same instance under its
 * interface, so callers that ask for the interface share the one object created on first request.
 */
package interactors

import auth.usecases.GetUserImageUrlFromSessionUseCase
import auth.usecases.GetUserImageUrlFromSessionUseCaseImpl
import org.koin.dsl.bind
import org.koin.dsl.module
import upload4.CheckVideoTranscodingStatusUseCase
import upload4.CheckVideoTranscodingStatusUseCaseImpl
import upload4.DeleteQueueItemUseCase
import upload4.DeleteQueueItemUseCaseImpl
import upload4.GetAmazonCredentialsUseCase
import upload4.GetAmazonCredentialsUseCaseImpl
import upload4.GetQueueItemByIdUseCase
import upload4.GetQueueItemByIdUseCaseImpl
import upload4.GetQueueItemByRemoteIdUseCase
import upload4.GetQueueItemByRemoteIdUseCaseImpl
import upload4.GetQueueItemsByAlbumUseCase
import upload4.GetQueueItemsByAlbumUseCaseImpl
import upload4.InsertQueueItemUseCase
import upload4.InsertQueueItemUseCaseImpl
import upload4.NotifyVideoUploadedToAmazonUseCase
import upload4.NotifyVideoUploadedToAmazonUseCaseImpl
import upload4.UpdateQueueItemUseCase
import upload4.UpdateQueueItemUseCaseImpl
import upload4.UploadPhotoUseCase
import upload4.UploadPhotoUseCaseImpl

/** The use cases no feature module declares: those of the media upload queue and the session avatar. */
val interactorsModule = module {
    // These six queue-item use cases each resolve their single dependency from another loaded
    // module. If no module provides it, Koin fails when the use case is first requested, not at
    // startup.
    single { GetQueueItemsByAlbumUseCaseImpl(get()) } bind GetQueueItemsByAlbumUseCase::class
    single { GetQueueItemByIdUseCaseImpl(get()) } bind GetQueueItemByIdUseCase::class
    single { GetQueueItemByRemoteIdUseCaseImpl(get()) } bind GetQueueItemByRemoteIdUseCase::class
    single { InsertQueueItemUseCaseImpl(get()) } bind InsertQueueItemUseCase::class
    single { UpdateQueueItemUseCaseImpl(get()) } bind UpdateQueueItemUseCase::class
    single { DeleteQueueItemUseCaseImpl(get()) } bind DeleteQueueItemUseCase::class
    // These four cover uploading a photo and the video path: credentials, notifying that a video
    // is uploaded, and checking transcoding.
    single { UploadPhotoUseCaseImpl(get()) } bind UploadPhotoUseCase::class
    single { GetAmazonCredentialsUseCaseImpl(get()) } bind GetAmazonCredentialsUseCase::class
    single { NotifyVideoUploadedToAmazonUseCaseImpl(get()) } bind NotifyVideoUploadedToAmazonUseCase::class
    single { CheckVideoTranscodingStatusUseCaseImpl(get()) } bind CheckVideoTranscodingStatusUseCase::class
    // Reads the user's image URL from the session, for the avatar.
    single { GetUserImageUrlFromSessionUseCaseImpl(get()) } bind GetUserImageUrlFromSessionUseCase::class
}
