package app.album.di

import app.album.sharing.SendAlbumByEmailUseCase
import app.album.livedata.AlbumContentRepository
import app.album.livedata.AlbumInfoLiveData
import album.usecases.useralbums.GetUsersAlbumsUseCase
import com.lorlera.android.core.domain.album.domain.entities.MediaUserInfo
import com.lorlera.android.features.feature.album.presentation.services.DownloadAlbumService
import com.bravatec.android.lib.android.network.NetworkManager
import app.album.comments.GetCommentsByPhotoIdUseCase
import album.viewmodel.AlbumContainerViewModel
import album.viewmodel.AlbumContainerViewModelImpl
import countries.GetCountryByCodeUseCase
import countries.GetDefaultCountryUseCase
import album.settings.CanDownloadMediaUseCase
import album.settings.CanShareMediaUseCase
import album.settings.GetCurrentAlbumFromSessionUseCase
import album.settings.GetCurrentAlbumNameFromSessionUseCase
import album.settings.GetCurrentAlbumNameWithDateFromSessionUseCase
import album.settings.GetCurrentAlbumUseCase
import album.settings.TypedFlowSource
import app.download.DownloadRepository
import app.album2.FatalErrorUtilsManager
import album.managers.ExternalMediaManager
import album.managers.ExternalMediaManagerImpl
import album.interactions.AlbumPageLoader
import album.interactions.GetAlbumGuestInteractionsUseCase
import album.likes.GetLikesByPhotoIdUseCase
import album.photos.DeletePhotoOrVideoUseCase
import album.photos.GetAlbumItemsUseCase
import album.photos.LikeMediaUseCase
import album.photos.PagedFetcher
import app.comments.usecase.HideContentUseCase
import app.comments.usecase.ReportContentUseCase
import app.comments.usecase.UnhideCommentUseCase
import app.comments.usecase.UnhideContentUseCase
import app.comments.usecase.UnhideGuestUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.album.guest2.IsAlbumOwnerUseCase
import qx.b0_2
import qx.f0_2
import qx.u
import qx.v_2
import qx.z_2
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetSessionUseCase
import auth.usecases.GetUserIdFromSessionUseCase
import auth.usecases.GetUserImageUrlFromSessionUseCase
import auth.usecases.GetUserNameFromSessionUseCase
import auth.usecases.SaveAlbumCodeInSessionUseCase
import app.country.session.NullableStringProvider
import album.download.viewmodel.AlbumContentViewModelImpl
import album.download.viewmodel.AlbumViewModelImpl
import album.download.viewmodel.BaseAlbumViewModel
import album.download.viewmodel.DownloadAlbumViewModelImpl
import album.download.viewmodel.DownloadsViewModel
import album.download.viewmodel.MediaListViewModel
import album.download.viewmodel.ShareAlbumViewModel
import album.download.viewmodel.ShareAlbumViewModelImpl

val albumModule =
    module {

        // Yields the Class object, not a service instance.
        factory(qualifier = named("downloadAlbumService")) {
            DownloadAlbumService::class.java
        }

        // A bare Int has to be requested with this qualifier, as ExternalMediaManagerImpl does
        // below.
        factory(qualifier = named("maxImagesCount")) {
            20
        }

        // Registered as a function value rather than the repository itself, so a consumer can
        // depend only on this one operation.
        single<suspend (mediaUserInfo: MediaUserInfo) -> Unit>(
            qualifier = named(
                "updateAlbumInfoLiveDataUserInfo"
            )
        ) {
            // The repository is resolved on every invocation
            { mediaUserInfo -> get<AlbumContentRepository>().updateUserInfo(mediaUserInfo) }
        }

        // True only when the repository finds the id. Like the lambda above, it looks the
        // repository up on each call.
        single<(mediaId: String) -> Boolean>(
            qualifier = named(
                "getMediaById"
            )
        ) {
            val mediaChecker = { mediaId: String ->
                get<AlbumContentRepository>().findMediaById(mediaId) != null
            }
            mediaChecker
        }

        // A single instance, so every consumer shares one value. It starts from a null String?.
        single<v_2>(qualifier = named("downloadFlow")) { f0_2.a<String?>(null) }

        // Registered once and bound to z_2 as well, so resolving either u under this name or z_2
        // yields the same instance.
        single<u>(qualifier = named("albumContainerEventsFlow")) { b0_2.b() } bind z_2::class

        // Each view model definition is a factory, so every get creates a new instance. The bind
        // makes a request for ShareAlbumViewModel return this implementation.
        factory {
            AlbumContentViewModelImpl(
                getUsersAlbumsUseCase = get<GetUsersAlbumsUseCase>(),
                getCurrentAlbumUseCase = get<GetCurrentAlbumUseCase>(),
                getSessionUseCase = get<TypedFlowSource>(),
                saveAlbumCodeInSessionUseCase = get<SaveAlbumCodeInSessionUseCase>(),
                getAlbumCodeFromSessionUseCase = get<GetAlbumCodeFromSessionUseCase>(),
                getPhoneIdFromSessionUseCase = get<GetPhoneIdFromSessionUseCase>(),
                getCountryByCodeUseCase = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUseCase = get<GetDefaultCountryUseCase>(),
                getUserIdFromSessionUseCase = get<GetUserIdFromSessionUseCase>(),
                getUserNameFromSessionUseCase = get<GetUserNameFromSessionUseCase>(),
                getUserImageUrlFromSessionUseCase = get<GetUserImageUrlFromSessionUseCase>(),
                albumContentRepository = get<AlbumContentRepository>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>()
            )
        } bind ShareAlbumViewModel::class

        // A request for DownloadsViewModel resolves to this implementation.
        factory {
            AlbumViewModelImpl(
                likeMediaUseCase = get<LikeMediaUseCase>(),
                deletePhotoOrVideoUseCase = get<DeletePhotoOrVideoUseCase>(),
                getUserIdFromSessionUseCase = get<GetUserIdFromSessionUseCase>(),
                getPhoneIdFromSessionUseCase = get<GetPhoneIdFromSessionUseCase>(),
                getCountryByCodeUseCase = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUseCase = get<GetDefaultCountryUseCase>(),
                isAlbumOwnerUseCase = get<IsAlbumOwnerUseCase>(),
                canDownloadMediaUseCase = get<CanDownloadMediaUseCase>(),
                canShareMediaUseCase = get<CanShareMediaUseCase>(),
                getSessionUseCase = get<GetSessionUseCase>(),
                getUserImageUrlFromSessionUseCase = get<GetUserImageUrlFromSessionUseCase>(),
                getCurrentAlbumNameWithDateFromSessionUseCase = get<GetCurrentAlbumNameWithDateFromSessionUseCase>(),
                nullableStringProvider = get<NullableStringProvider>(),
                reportContentUseCase = get<ReportContentUseCase>(),
                hideContentUseCase = get<HideContentUseCase>(),
                unhideContentUseCase = get<UnhideContentUseCase>(),
                unhideGuestUseCase = get<UnhideGuestUseCase>(),
                albumContentRepository = get<AlbumContentRepository>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>(),
                downloadRepository = get<DownloadRepository>(),
                getLikesByPhotoIdUseCase = get<GetLikesByPhotoIdUseCase>(),
                getCommentsByPhotoIdUseCase = get<GetCommentsByPhotoIdUseCase>()
            )
        } bind DownloadsViewModel::class

        // Arguments are positional, so their order must match the constructor's parameter order.
        // Adding or reordering a parameter of the same type would not be caught by the compiler.
        factory {
            DownloadAlbumViewModelImpl(
                get<SendAlbumByEmailUseCase>(),
                get<GetPhoneIdFromSessionUseCase>(),
                get<GetCurrentAlbumNameFromSessionUseCase>(),
                get<GetCurrentAlbumNameWithDateFromSessionUseCase>(),
                get<NetworkManager>(),
                get<FatalErrorUtilsManager>(),
                get<DownloadRepository>(),
                get<AlbumContentRepository>()
            )
        } bind MediaListViewModel::class

        // A request for BaseAlbumViewModel resolves to this implementation.
        factory {
            ShareAlbumViewModelImpl(
                getCurrentAlbumUseCase = get<GetCurrentAlbumFromSessionUseCase>(),
                getCountryByCodeUseCase = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUseCase = get<GetDefaultCountryUseCase>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>()
            )
        } bind BaseAlbumViewModel::class

        // guestsVisibility is looked up by name. Creating this view model fails if no u is
        // registered under "guestsVisibilityFlow" in the loaded modules.
        factory {
            AlbumContainerViewModelImpl(
                likeMediaUseCase = get<LikeMediaUseCase>(),
                deletePhotoOrVideoUseCase = get<DeletePhotoOrVideoUseCase>(),
                getUserIdFromSessionUseCase = get<GetUserIdFromSessionUseCase>(),
                getUserNameFromSessionUseCase = get<GetUserNameFromSessionUseCase>(),
                getUserImageUrlFromSessionUseCase = get<GetUserImageUrlFromSessionUseCase>(),
                albumPageLoader = get<AlbumPageLoader>(),
                albumItemsUseCase = get<GetAlbumItemsUseCase>(),
                fetcher = get<PagedFetcher>(),
                guestsUseCase = get<GetAlbumGuestInteractionsUseCase>(),
                getCountryByCodeUseCase = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUseCase = get<GetDefaultCountryUseCase>(),
                getCurrentAlbumNameWithDateFromSessionUseCase = get<GetCurrentAlbumNameWithDateFromSessionUseCase>(),
                reportContentUseCase = get<ReportContentUseCase>(),
                hideContentUseCase = get<HideContentUseCase>(),
                unhideCommentUseCase = get<UnhideCommentUseCase>(),
                unhideContentUseCase = get<UnhideContentUseCase>(),
                unhideGuestUseCase = get<UnhideGuestUseCase>(),
                isAlbumOwnerUseCase = get<IsAlbumOwnerUseCase>(),
                canDownloadMediaUseCase = get<CanDownloadMediaUseCase>(),
                canShareMediaUseCase = get<CanShareMediaUseCase>(),
                getSessionUseCase = get<GetSessionUseCase>(),
                nullableStringProvider = get<NullableStringProvider>(),
                albumContentRepository = get<AlbumContentRepository>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>(),
                downloadRepository = get<DownloadRepository>(),
                guestsVisibility = get<u>(named("guestsVisibilityFlow"))
            )
        } bind AlbumContainerViewModel::class

        // One AlbumInfoLiveData serves every request for AlbumContentRepository, so the view
        // models and both lambdas above share its state. Making this a factory would give each
        // consumer its own copy, and updates through updateAlbumInfoLiveDataUserInfo would not
        // reach the others.
        single { AlbumInfoLiveData() } bind AlbumContentRepository::class

        // Receives the maxImagesCount value of 20 as its image limit.
        factory {
            ExternalMediaManagerImpl(
                getPhoneIdFromSessionUseCase = get<GetPhoneIdFromSessionUseCase>(),
                maxImages = get<Int>(named("maxImagesCount"))
            )
        } bind ExternalMediaManager::class
    }
