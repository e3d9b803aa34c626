/*
 * Registers the album feature's objects with Koin. Most view models are factories, so each lookup
 * builds a new one, and each constructor argument is resolved at that moment from whatever modules
 * are loaded. They all receive the same AlbumInfoLiveData singleton as their
 * AlbumContentRepository, which is the state the view models share. Two qualified lambdas also
 * reach that singleton, so callers can update user info or test for a media id without depending
 * on the repository type. Two more singletons carry state by name: the nullable download StateFlow
 * and the container events SharedFlow.
 */
package app.album.di

import app.album.DownloadInfo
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
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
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
import album.download.viewmodel.AlbumViewModel
import album.download.viewmodel.MediaListViewModel
import album.download.viewmodel.ShareAlbumViewModel
import album.download.viewmodel.ShareAlbumViewModelImpl

/**
 * Lookup is lazy: nothing inside the module block runs when the module is declared or loaded. Each
 * definition's lambda runs only when that type and qualifier are first requested, or on every
 * request for a factory.
 */
val albumModule =
    module {

        // Hands out the service's Class object, not a service instance. A consumer must request
        // Class<DownloadAlbumService> together with the "downloadAlbumService" qualifier to get
        // it.
        factory(qualifier = named("downloadAlbumService")) {
            DownloadAlbumService::class.java
        }

        // Registered as a plain Int under a qualifier. ExternalMediaManagerImpl below reads it
        // with get<Int>(named("maxImagesCount")), so both the type and the name must stay as they
        // are. Registering it as a Long, for example, would make that lookup fail at runtime.
        factory(qualifier = named("maxImagesCount")) {
            20
        }

        // The definition's type is a suspend function type. A consumer must ask for exactly
        // (MediaUserInfo) -> Unit as a suspend function, with this qualifier. Because
        // AlbumContentRepository is a single, every call updates the same AlbumInfoLiveData the
        // view models hold.
        single<suspend (mediaUserInfo: MediaUserInfo) -> Unit>(
            qualifier = named(
                "updateAlbumInfoLiveDataUserInfo"
            )
        ) {
            // The repository is resolved on every invocation
            { mediaUserInfo -> get<AlbumContentRepository>().updateUserInfo(mediaUserInfo) }
        }

        // Gives a Boolean answer to whether an id is known. The result is true when findMediaById
        // returns a non-null item and false when it returns null. For example, an id the
        // repository holds no media for gives false.
        single<(mediaId: String) -> Boolean>(
            qualifier = named(
                "getMediaById"
            )
        ) {
            { mediaId: String ->
                get<AlbumContentRepository>().findMediaById(mediaId) != null
            }
        }

        // A single instance, so every consumer shares one value. It starts from a null DownloadInfo?.
        single<MutableStateFlow<DownloadInfo?>>(qualifier = named("downloadFlow")) { MutableStateFlow<DownloadInfo?>(null) }

        // Registered once and bound to SharedFlow as well, so resolving either MutableSharedFlow
        // or SharedFlow under this name yields the same instance.
        single<MutableSharedFlow<*>>(qualifier = named("albumContainerEventsFlow")) { MutableSharedFlow<Any?>() } bind SharedFlow::class

        // Builds a new AlbumContentViewModelImpl on each lookup. The getCurrentAlbumFlowUC
        // argument is supplied by whatever is registered as TypedFlowSource. The albumInfoLiveData
        // argument receives the shared AlbumContentRepository singleton. A missing definition for
        // any argument makes creation fail at this point, not at module load.
        factory {
            AlbumContentViewModelImpl(
                getUserAlbumsUC = get<GetUsersAlbumsUseCase>(),
                getCurrentAlbumUC = get<GetCurrentAlbumUseCase>(),
                getCurrentAlbumFlowUC = get<TypedFlowSource>(),
                saveAlbumCodeInSessionUC = get<SaveAlbumCodeInSessionUseCase>(),
                getAlbumCodeFromSessionUC = get<GetAlbumCodeFromSessionUseCase>(),
                getPhoneIdFromSessionUC = get<GetPhoneIdFromSessionUseCase>(),
                getCountryByCodeUC = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUC = get<GetDefaultCountryUseCase>(),
                getUserIdFromSessionUC = get<GetUserIdFromSessionUseCase>(),
                getUserNameFromSessionUC = get<GetUserNameFromSessionUseCase>(),
                getUserImageUrlFromSessionUC = get<GetUserImageUrlFromSessionUseCase>(),
                albumInfoLiveData = get<AlbumContentRepository>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>()
            )
        } bind ShareAlbumViewModel::class

        // A request for AlbumViewModel resolves to this implementation.
        factory {
            // Shares the AlbumContentRepository singleton with the other view models here. Some
            // parameters are filled by types whose names differ from the parameter:
            // getCurrentCountryCodeUC gets a NullableStringProvider, getUserFromSessionUC gets a
            // GetSessionUseCase, and downloadAlbumManager gets a DownloadRepository.
            AlbumViewModelImpl(
                likeMediaUC = get<LikeMediaUseCase>(),
                deletePhotoOrVideoUC = get<DeletePhotoOrVideoUseCase>(),
                getUserIdFromSessionUC = get<GetUserIdFromSessionUseCase>(),
                getPhoneIdFromSessionUC = get<GetPhoneIdFromSessionUseCase>(),
                getCountryByCodeUC = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUC = get<GetDefaultCountryUseCase>(),
                isAlbumOwnerUC = get<IsAlbumOwnerUseCase>(),
                canDownloadMediaUC = get<CanDownloadMediaUseCase>(),
                canShareMediaUC = get<CanShareMediaUseCase>(),
                getUserFromSessionUC = get<GetSessionUseCase>(),
                getUserImageUrlFromSessionUC = get<GetUserImageUrlFromSessionUseCase>(),
                getAlbumNameWithDateFromSessionUC = get<GetCurrentAlbumNameWithDateFromSessionUseCase>(),
                getCurrentCountryCodeUC = get<NullableStringProvider>(),
                reportContentUC = get<ReportContentUseCase>(),
                hideContentUC = get<HideContentUseCase>(),
                unhideContentUC = get<UnhideContentUseCase>(),
                unhideGuestUC = get<UnhideGuestUseCase>(),
                albumInfoLiveData = get<AlbumContentRepository>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>(),
                downloadAlbumManager = get<DownloadRepository>(),
                getLikesByPhotoIdUC = get<GetLikesByPhotoIdUseCase>(),
                getCommentsByPhotoIdUC = get<GetCommentsByPhotoIdUseCase>()
            )
        } bind AlbumViewModel::class

        // Arguments are passed by position, so their order must follow the constructor's parameter
        // order. Because each get names its type explicitly, moving one out of place gives a
        // compile error, not a silent mismatch. The last argument is the same
        // AlbumContentRepository singleton the other view models use.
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

        // Needs only session album data, the two country lookups and the error manager, so it does
        // not touch the shared repository or the download state.
        factory {
            ShareAlbumViewModelImpl(
                getCurrentAlbumFromSessionUC = get<GetCurrentAlbumFromSessionUseCase>(),
                getCountryByCodeUC = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUC = get<GetDefaultCountryUseCase>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>()
            )
        } bind BaseAlbumViewModel::class

        // guestsVisibility is looked up by name. Creating this view model fails if no
        // MutableSharedFlow is registered under "guestsVisibilityFlow" in the loaded modules.
        factory {
            // Some parameters are filled by differently named types: getAlbumInteractionsUC gets
            // an AlbumPageLoader and getGuestItemsUC gets a PagedFetcher. For the
            // guestsVisibilityFlow argument, get has no explicit type, so Kotlin infers the type
            // to look up from the constructor parameter.
            AlbumContainerViewModelImpl(
                likeMediaUC = get<LikeMediaUseCase>(),
                deletePhotoOrVideoUC = get<DeletePhotoOrVideoUseCase>(),
                getUserIdFromSessionUC = get<GetUserIdFromSessionUseCase>(),
                getUserNameFromSessionUC = get<GetUserNameFromSessionUseCase>(),
                getUserImageUrlFromSessionUC = get<GetUserImageUrlFromSessionUseCase>(),
                getAlbumInteractionsUC = get<AlbumPageLoader>(),
                getAlbumItemsUC = get<GetAlbumItemsUseCase>(),
                getCurrentAlbumUC = get<GetCurrentAlbumUseCase>(),
                getGuestItemsUC = get<PagedFetcher>(),
                getAlbumGuestInteractionsUC = get<GetAlbumGuestInteractionsUseCase>(),
                getCountryByCodeUC = get<GetCountryByCodeUseCase>(),
                getDefaultCountryUC = get<GetDefaultCountryUseCase>(),
                getAlbumNameWithDateFromSessionUC = get<GetCurrentAlbumNameWithDateFromSessionUseCase>(),
                reportContentUC = get<ReportContentUseCase>(),
                hideContentUC = get<HideContentUseCase>(),
                unhideCommentUC = get<UnhideCommentUseCase>(),
                unhideContentUC = get<UnhideContentUseCase>(),
                unhideGuestUC = get<UnhideGuestUseCase>(),
                isAlbumOwnerUC = get<IsAlbumOwnerUseCase>(),
                canDownloadMediaUC = get<CanDownloadMediaUseCase>(),
                canShareMediaUC = get<CanShareMediaUseCase>(),
                getUserFromSessionUC = get<GetSessionUseCase>(),
                getCurrentCountryCodeUC = get<NullableStringProvider>(),
                albumInfoLiveData = get<AlbumContentRepository>(),
                fatalErrorUtilsManager = get<FatalErrorUtilsManager>(),
                downloadAlbumManager = get<DownloadRepository>(),
                guestsVisibilityFlow = get(named("guestsVisibilityFlow"))
            )
        } bind AlbumContainerViewModel::class

        // The one instance is created on first lookup and then reused. The bind makes every
        // get<AlbumContentRepository>() in this module return it, including the calls inside the
        // two lambdas above. That is what lets all the view models see the same album content.
        single { AlbumInfoLiveData() } bind AlbumContentRepository::class

        // Builds a new manager on each lookup, with maxImagesCount set to the 20 registered above.
        // Changing that number there changes the limit this manager receives.
        factory {
            ExternalMediaManagerImpl(
                getPhoneIdFromSessionUC = get<GetPhoneIdFromSessionUseCase>(),
                maxImagesCount = get<Int>(named("maxImagesCount"))
            )
        } bind ExternalMediaManager::class
    }
