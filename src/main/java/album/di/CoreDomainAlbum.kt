/*
 * Builds a Koin module that wires the album feature: a remote and a local album data source feed
 * one repository, and many use cases each take one or two dependencies that Koin infers from their
 * constructor parameter types. Every definition is a single, created on first request and then
 * reused, and is registered under its own class plus, where bind is used, one interface. Values
 * passed into coreDomainAlbum are captured by the definitions as they are, while session values
 * are read through SessionDao each time a lambda runs. HttpClient, NetworkManager and SessionDao
 * are resolved here but not defined, so another module loaded into the same Koin application has
 * to provide them.
 */
package album.di

import album.settings.AlbumRepositoryUseCase
import album.settings.AlbumRepositoryUseCaseImpl
import album.settings.CanDownloadMediaUseCase
import album.settings.CanDownloadMediaUseCaseImpl
import album.settings.CanShareMediaUseCase
import album.settings.CanShareMediaUseCaseImpl
import album.settings.CurrentAlbumFlowUseCase
import album.settings.DisableDownloadsUseCase
import album.settings.DisableDownloadsUseCaseImpl
import album.settings.DisableShareAlbumUseCaseImpl
import album.settings.DisableShareContentUseCase
import album.settings.DisableShareContentUseCaseImpl
import album.settings.DisableWebsiteUseCase
import album.settings.DisableWebsiteUseCaseImpl
import album.settings.EnableDownloadsUseCase
import album.settings.EnableDownloadsUseCaseImpl
import album.settings.EnableShareAlbumUseCaseImpl
import album.settings.EnableShareContentUseCase
import album.settings.EnableShareContentUseCaseImpl
import album.settings.EnableWebsiteUseCase
import album.settings.EnableWebsiteUseCaseImpl
import album.settings.GetAlbumNameUseCase
import album.settings.GetCurrentAlbumCodeUseCase
import album.settings.GetCurrentAlbumCodeUseCaseImpl
import album.settings.GetCurrentAlbumFromSessionUseCase
import album.settings.GetCurrentAlbumFromSessionUseCaseImpl
import album.settings.GetCurrentAlbumNameFromSessionUseCase
import album.settings.GetCurrentAlbumNameFromSessionUseCaseImpl
import album.settings.GetCurrentAlbumNameWithDateFromSessionUseCase
import album.settings.GetCurrentAlbumNameWithDateFromSessionUseCaseImpl
import album.settings.GetCurrentAlbumUseCase
import album.settings.GetCurrentAlbumUseCaseImpl
import album.settings.GetWeddingDateFromSessionUseCaseImpl
import album.settings.LockAlbumUseCase
import album.settings.LockAlbumUseCaseImpl
import album.settings.SetAlbumTitleUseCase
import album.settings.SetAlbumUrlPathUseCase
import album.settings.SetAlbumUrlPathUseCaseImpl
import album.settings.ShareAlbumUseCase
import album.settings.SyncAlbumSettingsUseCase
import album.settings.TypedFlowSource
import album.settings.UnlockAlbumUseCase
import album.settings.UnlockAlbumUseCaseImpl
import album.settings.UpdateAlbumTitleUseCaseImpl
import album.settings.UpdateCoverPhotoUseCaseImpl
import album.settings.UploadCoverPhotoUseCase
import album.usecase.GetAlbumByCodeUseCase
import album.usecase.GetAlbumByCodeUseCaseImpl
import android.app.DownloadManager
import android.content.ContentResolver
import com.bravatec.android.lib.android.managers.MediaScannerManager
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import app.album.comments.DeleteCommentByIdUseCase
import comments.DeleteCommentByIdUseCaseImpl
import app.album.comments.GetCommentsByPhotoIdUseCase
import app.album.comments.GetCommentsByPhotoIdUseCaseImpl
import app.album.comments.InsertCommentByPhotoIdUseCase
import app.album.comments.InsertCommentByPhotoIdUseCaseImpl
import com.google.gson.Gson
import album.data.repository.AlbumRepositoryImpl
import app.download.AndroidDownloadRepository
import app.download.DownloadRepository
import app.album.sharing.SendAlbumByEmailUseCase
import app.album.sharing.SendAlbumByEmailUseCaseImpl
import app.errors.AppError
import app.errors.AppFailure
import app.album.guest2.GetGuestUseCase
import app.album.guest2.GetGuestUseCaseImpl
import app.album.guest2.IsAlbumOwnerUseCase
import app.album.guest2.IsAlbumOwnerUseCaseImpl
import album.interactions.AlbumInteractionsUseCaseImpl
import album.interactions.AlbumPageLoader
import album.interactions.GetAlbumGuestInteractionsUseCase
import album.interactions.GetAlbumGuestInteractionsUseCaseImpl
import kotlinx.coroutines.runBlocking
import album.likes.GetLikesByPhotoIdUseCase
import album.likes.GetLikesByPhotoIdUseCaseImpl
import album.datasource.local.AlbumInteractionDataSource
import album.datasource.local.AlbumInteractionDataSourceImpl
import album.datasource.local.LocalAlbumDataSource
import album.datasource.local.LocalAlbumDataSourceImpl
import mapper.AlbumInteractionMapper
import album.photos.DeletePhotoOrVideoUseCase
import album.photos.DeletePhotoOrVideoUseCaseImpl
import album.photos.GetAlbumItemsUseCase
import album.photos.GetAlbumItemsUseCaseImpl
import album.photos.GetGuestItemsUseCaseImpl
import album.photos.LikeMediaUseCase
import album.photos.LikeMediaUseCaseImpl
import album.photos.PagedFetcher
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import album.datasources.remote.AlbumRemoteSource
import album.datasources.remote.RemoteAlbumDataSourceImpl
import repository.AlbumRepository
import app.dao.album.SessionDao
import album.usecases.useralbums.DeleteAlbumUseCase
import album.usecases.useralbums.DeleteAlbumUseCaseImpl
import album.usecases.useralbums.DeleteAlbumWithCountryCodeUseCase
import album.usecases.useralbums.DeleteAlbumWithCountryCodeUseCaseImpl
import album.usecases.useralbums.GetUsersAlbumsUseCase
import album.usecases.useralbums.GetUsersAlbumsUseCaseImpl
import album.usecases.useralbums.GetUsersAlbumsWithCountryCodeUseCase
import album.usecases.useralbums.GetUsersAlbumsWithCountryCodeUseCaseImpl
import website.GetAlbumWebsiteFromSessionUseCase
import website.GetAlbumWebsiteFromSessionUseCaseImpl

/**
 * The parameters are captured by the definitions below and passed on unchanged, so whatever the
 * caller supplies, including a null downloadManager, reaches the constructors exactly as given.
 */
public fun coreDomainAlbum(
    dynamicApiBaseUrl: (String?) -> String,
    dynamicApiBaseUrlWithCountryCode: (String) -> String,
    downloadManager: DownloadManager?,
    mediaScannerManager: MediaScannerManager,
    getAlbumTitle: (String?, String?, String?) -> String,
    contentResolver: ContentResolver,
): Module =
    module {
        // The HttpClient is looked up by the qualifier named("apiHttpClient"), so a client
        // registered without that qualifier will not satisfy it and resolution fails the first
        // time this data source is requested.
        single<RemoteAlbumDataSourceImpl> {
            val apiHttpClient = get<HttpClient>(named("apiHttpClient"))
            RemoteAlbumDataSourceImpl(
                apiHttpClient,
                dynamicApiBaseUrl,
                dynamicApiBaseUrlWithCountryCode,
            )
        } bind AlbumRemoteSource::class

        // Both bare get() calls are resolved from the constructor's parameter types; the trailing
        // lambda looks up SessionDao only when it is invoked, so the album code is written to the
        // session each time the data source reports a new code.
        single<LocalAlbumDataSourceImpl> {
            LocalAlbumDataSourceImpl(
                get(),
                get(),
                getAlbumTitle,
                { newCode ->
                    get<SessionDao>().updateAlbumCode(newCode)
                },
            )
        } bind LocalAlbumDataSource::class

        // Consumers receive this singleton through AlbumRepository; the two trailing lambdas let
        // the repository read session values lazily instead of holding a snapshot taken at
        // construction.
        single<AlbumRepositoryImpl> {
            // Dependencies are resolved in this order before the repository is built
            val albumRemoteSource = get<AlbumRemoteSource>()
            val albumLocalDataSource = get<LocalAlbumDataSource>()
            // AlbumInteractionDataSource and AlbumInteractionMapper are defined further down the
            // module, which works because Koin resolves a single only when it is first requested,
            // not in definition order.
            val albumInteractionDataSource = get<AlbumInteractionDataSource>()
            val albumInteractionMapper = get<AlbumInteractionMapper>()
            val networkManager = get<NetworkManager>()
            AlbumRepositoryImpl(
                albumRemoteSource,
                albumLocalDataSource,
                albumInteractionDataSource,
                networkManager,
                albumInteractionMapper,
                {
                    // A missing phone id is turned into a thrown AppFailure at the moment the
                    // repository calls this lambda, so the repository itself is still built when
                    // no id is stored yet.
                    get<SessionDao>()
                        .getIdPhone() ?: throw AppFailure()
                },
                {
                    // A missing album code throws AppError, a different type from the phone-id
                    // lambda, so code that catches one of them does not automatically handle the
                    // other.
                    get<SessionDao>()
                        .getAlbumCode() ?: throw AppError()
                },
            )
        } bind AlbumRepository::class

        single<GetAlbumByCodeUseCaseImpl> {
            GetAlbumByCodeUseCaseImpl(get())
        } bind GetAlbumByCodeUseCase::class

        // Registered under AlbumPageLoader, so callers must ask for that interface or the concrete
        // class; asking for a type named after the implementation will not resolve.
        single<AlbumInteractionsUseCaseImpl> {
            AlbumInteractionsUseCaseImpl(get())
        } bind AlbumPageLoader::class

        single<GetUsersAlbumsUseCaseImpl> {
            GetUsersAlbumsUseCaseImpl(get())
        } bind GetUsersAlbumsUseCase::class

        single<GetUsersAlbumsWithCountryCodeUseCaseImpl> {
            GetUsersAlbumsWithCountryCodeUseCaseImpl(get())
        } bind GetUsersAlbumsWithCountryCodeUseCase::class

        single<DeleteAlbumUseCaseImpl> {
            DeleteAlbumUseCaseImpl(get())
        } bind DeleteAlbumUseCase::class

        single<DeleteAlbumWithCountryCodeUseCaseImpl> {
            DeleteAlbumWithCountryCodeUseCaseImpl(get())
        } bind DeleteAlbumWithCountryCodeUseCase::class

        single<GetCurrentAlbumUseCaseImpl> {
            GetCurrentAlbumUseCaseImpl(
                get(),
                get(),
            )
        } bind GetCurrentAlbumUseCase::class

        // The class is registered under its own type and under TypedFlowSource, and both lookups
        // return the same instance.
        single<CurrentAlbumFlowUseCase> {
            CurrentAlbumFlowUseCase(get())
        } bind TypedFlowSource::class

        single<GetCurrentAlbumFromSessionUseCaseImpl> {
            GetCurrentAlbumFromSessionUseCaseImpl(get())
        } bind GetCurrentAlbumFromSessionUseCase::class

        single<LockAlbumUseCaseImpl> {
            LockAlbumUseCaseImpl(get())
        } bind LockAlbumUseCase::class

        single<UnlockAlbumUseCaseImpl> {
            UnlockAlbumUseCaseImpl(get())
        } bind UnlockAlbumUseCase::class

        single<CanDownloadMediaUseCaseImpl> {
            CanDownloadMediaUseCaseImpl(get())
        } bind CanDownloadMediaUseCase::class

        single<DisableDownloadsUseCaseImpl> {
            DisableDownloadsUseCaseImpl(get())
        } bind DisableDownloadsUseCase::class

        single<EnableDownloadsUseCaseImpl> {
            EnableDownloadsUseCaseImpl(get())
        } bind EnableDownloadsUseCase::class

        single<CanShareMediaUseCaseImpl> {
            CanShareMediaUseCaseImpl(get())
        } bind CanShareMediaUseCase::class

        single<DisableShareContentUseCaseImpl> {
            DisableShareContentUseCaseImpl(get())
        } bind DisableShareContentUseCase::class

        single<EnableShareContentUseCaseImpl> {
            EnableShareContentUseCaseImpl(get())
        } bind EnableShareContentUseCase::class

        single<AlbumRepositoryUseCaseImpl> {
            AlbumRepositoryUseCaseImpl(get())
        } bind AlbumRepositoryUseCase::class

        // The disabling variant is exposed only as SyncAlbumSettingsUseCase, and the enabling
        // variant below only as ShareAlbumUseCase, so each interface resolves to exactly one of
        // the pair.
        single<DisableShareAlbumUseCaseImpl> {
            DisableShareAlbumUseCaseImpl(get())
        } bind SyncAlbumSettingsUseCase::class

        single<EnableShareAlbumUseCaseImpl> {
            EnableShareAlbumUseCaseImpl(get())
        } bind ShareAlbumUseCase::class

        // Takes two dependencies, both inferred from the constructor's parameter types; the
        // implementation is reachable through SetAlbumTitleUseCase.
        single<UpdateAlbumTitleUseCaseImpl> {
            UpdateAlbumTitleUseCaseImpl(
                get(),
                get(),
            )
        } bind SetAlbumTitleUseCase::class

        single<DisableWebsiteUseCaseImpl> {
            DisableWebsiteUseCaseImpl(get())
        } bind DisableWebsiteUseCase::class

        single<EnableWebsiteUseCaseImpl> {
            EnableWebsiteUseCaseImpl(get())
        } bind EnableWebsiteUseCase::class

        single<SetAlbumUrlPathUseCaseImpl> {
            SetAlbumUrlPathUseCaseImpl(get())
        } bind SetAlbumUrlPathUseCase::class

        // Bound to UploadCoverPhotoUseCase, which is the interface callers must request to get
        // this implementation.
        single<UpdateCoverPhotoUseCaseImpl> {
            UpdateCoverPhotoUseCaseImpl(get())
        } bind UploadCoverPhotoUseCase::class

        single<GetCommentsByPhotoIdUseCaseImpl> {
            GetCommentsByPhotoIdUseCaseImpl(get())
        } bind GetCommentsByPhotoIdUseCase::class

        single<InsertCommentByPhotoIdUseCaseImpl> {
            InsertCommentByPhotoIdUseCaseImpl(get())
        } bind InsertCommentByPhotoIdUseCase::class

        single<DeleteCommentByIdUseCaseImpl> {
            DeleteCommentByIdUseCaseImpl(get())
        } bind DeleteCommentByIdUseCase::class

        single<GetLikesByPhotoIdUseCaseImpl> {
            GetLikesByPhotoIdUseCaseImpl(get())
        } bind GetLikesByPhotoIdUseCase::class

        single<GetAlbumItemsUseCaseImpl> {
            GetAlbumItemsUseCaseImpl(get())
        } bind GetAlbumItemsUseCase::class

        single<LikeMediaUseCaseImpl> {
            LikeMediaUseCaseImpl(get())
        } bind LikeMediaUseCase::class

        single<DeletePhotoOrVideoUseCaseImpl> {
            DeletePhotoOrVideoUseCaseImpl(get())
        } bind DeletePhotoOrVideoUseCase::class

        // Exposed only as PagedFetcher, so any other definition bound to PagedFetcher would
        // compete for the same key.
        single<GetGuestItemsUseCaseImpl> {
            GetGuestItemsUseCaseImpl(get())
        } bind PagedFetcher::class

        single<GetAlbumGuestInteractionsUseCaseImpl> {
            GetAlbumGuestInteractionsUseCaseImpl(get())
        } bind GetAlbumGuestInteractionsUseCase::class

        single<GetGuestUseCaseImpl> {
            GetGuestUseCaseImpl(get())
        } bind GetGuestUseCase::class

        single<SendAlbumByEmailUseCaseImpl> {
            SendAlbumByEmailUseCaseImpl(get())
        } bind SendAlbumByEmailUseCase::class

        single<IsAlbumOwnerUseCaseImpl> {
            IsAlbumOwnerUseCaseImpl(get())
        } bind IsAlbumOwnerUseCase::class

        // Blocking owner check, resolving the use case on every call
        single<() -> Boolean>(named("isAlbumOwner")) {
            {
                // The suspend call is run to completion on the calling thread, and a null answer
                // is turned into false, so callers of this function always get a plain Boolean;
                // because the key is a bare function type, the named qualifier is required to
                // retrieve it.
                runBlocking {
                    get<IsAlbumOwnerUseCase>().isAlbumOwner() ?: false
                }
            }
        }

        single<GetAlbumWebsiteFromSessionUseCaseImpl> {
            GetAlbumWebsiteFromSessionUseCaseImpl(get())
        } bind GetAlbumWebsiteFromSessionUseCase::class

        // Built only from the values passed into the module, with nothing resolved from the
        // container, so a null downloadManager is handed to the repository as is.
        single<AndroidDownloadRepository> {
            AndroidDownloadRepository(
                contentResolver,
                downloadManager,
                mediaScannerManager,
            )
        } bind DownloadRepository::class

        // The name-with-date and name-only session use cases below are separate singletons, each
        // taking a single dependency inferred from its constructor.
        single<GetCurrentAlbumNameWithDateFromSessionUseCaseImpl> {
            GetCurrentAlbumNameWithDateFromSessionUseCaseImpl(get())
        } bind GetCurrentAlbumNameWithDateFromSessionUseCase::class

        single<GetCurrentAlbumNameFromSessionUseCaseImpl> {
            GetCurrentAlbumNameFromSessionUseCaseImpl(get())
        } bind GetCurrentAlbumNameFromSessionUseCase::class

        single<GetCurrentAlbumCodeUseCaseImpl> {
            GetCurrentAlbumCodeUseCaseImpl(get())
        } bind GetCurrentAlbumCodeUseCase::class

        // Bound to GetAlbumNameUseCase, so requesting that interface returns this implementation.
        single<GetWeddingDateFromSessionUseCaseImpl> {
            GetWeddingDateFromSessionUseCaseImpl(get())
        } bind GetAlbumNameUseCase::class

        // Needed by the repository definition above; building it resolves one further dependency
        // from its constructor type.
        single<AlbumInteractionDataSourceImpl> {
            AlbumInteractionDataSourceImpl(get())
        } bind AlbumInteractionDataSource::class

        // Because it is a single, one mapper, and with it one Gson instance, is shared by every
        // consumer in the container.
        single<AlbumInteractionMapper> {
            // Registered only under its concrete type, which is the type the repository asks for.
            // Gson is constructed directly here, so it cannot be replaced through the container.
            AlbumInteractionMapper(
                Gson(),
            )
        }
    }
