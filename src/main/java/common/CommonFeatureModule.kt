/*
 * Builds one Koin module that includes the coreDomainAlbum module with all six arguments and adds
 * two singletons sharing the same getApiBaseUrl function. Both singletons look up named
 * definitions ("apiHttpClient" and "httpHeaderAuthKey"), which must exist in the running Koin
 * graph.
 */
package common

import album.di.coreDomainAlbum
import android.app.DownloadManager
import android.content.ContentResolver
import com.bravatec.android.lib.android.managers.MediaScannerManager
import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import pusher.PusherTranscodingSubscriber
import pusher.TranscodingSubscriber
import upload.RemoteUploadDataSource
import upload.RemoteUploadDataSourceImpl

/**
 * The album data and use cases, plus the two media-upload parts that talk to the API host: the
 * upload data source and the video transcoding subscriber.
 */
fun commonFeatureModule(
    getApiBaseUrl: (String?) -> String,
    getApiBaseUrlWithCountryCode: (String) -> String,
    downloadManager: DownloadManager?,
    mediaScannerManager: MediaScannerManager,
    getAlbumTitle: (String?, String?, String?) -> String,
    contentResolver: ContentResolver,
): Module = module {
    includes(
        coreDomainAlbum(
            getApiBaseUrl,
            getApiBaseUrlWithCountryCode,
            downloadManager,
            mediaScannerManager,
            getAlbumTitle,
            contentResolver,
        )
    )

    // Built once, on first request. It is exposed as RemoteUploadDataSource, so injecting the
    // interface yields this instance.
    single {
        RemoteUploadDataSourceImpl(get<HttpClient>(named("apiHttpClient")), getApiBaseUrl)
    } bind RemoteUploadDataSource::class

    // The type of the "httpHeaderAuthKey" lookup is inferred from the constructor parameter. A
    // missing definition fails only when this singleton is first resolved.
    single {
        PusherTranscodingSubscriber(getApiBaseUrl, get(named("httpHeaderAuthKey")))
    } bind TranscodingSubscriber::class
}
