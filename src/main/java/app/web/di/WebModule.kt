package app.web.di

import app.web.WebImageUploadApi
import app.webupload.WebImageUploadUseCase
import app.webupload.WebImageUploadUseCaseImpl
import app.web.upload.RemoteWebImageUploadDataSource
import app.web.upload.RemoteWebImageUploadDataSourceImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import web.upload.WebImageUploadRepositoryImpl

/**
 * Builds a Koin module for web image upload, with the repository, use case and remote data source
 * held as singletons and resolved by type.
 */
fun createWebModule(dynamicWebBaseUrl: () -> String) = module {

    single {
        WebImageUploadRepositoryImpl(
            get()
        )
    } bind WebImageUploadApi::class

    single {
        WebImageUploadUseCaseImpl(
            get()
        )
    } bind WebImageUploadUseCase::class

    // Passes the base-URL function itself, not its result, so each call reads the current URL;
    // needs an HttpClient under this qualifier.
    single {
        RemoteWebImageUploadDataSourceImpl(
            get<HttpClient>(named("webHttpClient")),
            dynamicWebBaseUrl
        )
    } bind RemoteWebImageUploadDataSource::class
}
