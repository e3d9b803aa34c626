package repositories

import app.upload.UploadQueueRepository
import app.upload.UploadQueueRepositoryImpl
import app.upload2.UploadRepositoryImpl
import org.koin.dsl.bind
import org.koin.dsl.module
import upload3.UploadRepository

/** The repositories no feature module declares: those of the media upload queue. */
val repositoriesModule = module {
    single { UploadRepositoryImpl(get(), get()) } bind UploadRepository::class
    single { UploadQueueRepositoryImpl(get(), get()) } bind UploadQueueRepository::class
}
