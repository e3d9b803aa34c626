/*
 * Builds the Koin module for the home feature. It registers screen classes under string names, two
 * shared event flows, and view-model factories. homeModule creates the module and hands its
 * receiver to declareHomeModule, which puts every declaration into it. The two flows are
 * singletons, so every view model that asks by the same name gets the same instance and can emit
 * to or collect from it. View models are factories, so each lookup builds a new one and resolves
 * its constructor arguments from the container at that moment.
 */
package app.injection3

import app.dormeto.AlbumAuthContract
import app.dormeto.DormeToViewModelImpl
import app.comments.CommentsViewModel
import app.comments.CommentsViewModelImpl
import albumslist.AlbumsListViewModelImpl
import albumslist.AuthView
import com.lorlera.android.features.feature.album.presentation.activities.MediaDetailActivity
import com.lorlera.android.multi.multi.home.presentation.activities.AlbumListActivity
import com.lorlera.android.multi.multi.home.presentation.activities.CommentsActivity
import com.lorlera.android.multi.multi.home.presentation.activities.HomeActivity
import com.lorlera.android.multi.multi.home.presentation.activities.LikesActivity
import com.lorlera.android.multi.multi.home.presentation.activities.ProfileActivity
import guests.GuestsViewModel
import guests.GuestsViewModelImpl
import home.viewmodel.HomeViewModel
import home.viewmodel.HomeViewModelImpl
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import likes.LikesViewModel
import likes.LikesViewModelImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import profile.ProfileViewModel
import rr.ProfileViewModelImpl

/**
 * The Google Play flag is read once, when the module is built, and stays fixed for the module's
 * lifetime. Reacting to a changed value needs a new module.
 */
fun homeModule(isGooglePlayServicesAvailable: Boolean): Module {
    return org.koin.dsl.module {
        // this is the Module receiver of the module lambda, so declareHomeModule adds its
        // definitions to the returned module.
        declareHomeModule(isGooglePlayServicesAvailable, this)
    }
}

private fun declareHomeModule(isGooglePlayServicesAvailable: Boolean, module: Module) {

    // All six screen classes share the type Class<*>, so only the qualifier tells them apart. A
    // lookup must pass the same name, for example get(named("homeActivity")).
    module.single<Class<*>>(
            qualifier = named("homeActivity")
    ) {
        HomeActivity::class.java
    }

    module.single<Class<*>>(
            qualifier = named("albumListActivity")
    ) {
        AlbumListActivity::class.java
    }

    module.single<Class<*>>(
            qualifier = named("commentsActivity")
    ) {
        CommentsActivity::class.java
    }

    module.single<Class<*>>(
            qualifier = named("mediaDetailActivity")
    ) {
        MediaDetailActivity::class.java
    }

    module.single<Class<*>>(
            qualifier = named("likesActivity")
    ) {
        LikesActivity::class.java
    }

    module.single<Class<*>>(
            qualifier = named("profileActivity")
    ) {
        ProfileActivity::class.java
    }

    // MutableSharedFlow() has no replay or buffer. An emit waits until every current collector has
    // taken the value, and a value emitted while nobody collects is dropped.
    module.single<MutableSharedFlow<Any>>(
            qualifier = named("commentsVisibilityFlow")
    ) {
        MutableSharedFlow<Any>()
    }.bind(SharedFlow::class)

    // Comments, likes, guests and profile view models all receive this one instance. A guest
    // visibility change emitted on one screen can reach the others.
    module.single<MutableSharedFlow<Any>>(
            qualifier = named("guestsVisibilityFlow")
    ) {
        MutableSharedFlow<Any>()
    }.bind(SharedFlow::class)

    // As a factory, each request for AlbumsListViewModelImpl or AuthView returns a new instance
    // rather than a shared one.
    module.factory<AlbumsListViewModelImpl>{
        AlbumsListViewModelImpl(
                getUserAlbumsUC = get(),
                deleteAlbumUC = get(),
                getCountryByCodeUC = get(),
                getDefaultCountryUC = get(),
                saveAlbumCodeInSessionUC = get(),
                getAlbumCodeFromSessionUC = get(),
                deleteSessionUC = get(),
                deleteAlbumWithCountryCodeUC = get(),
                getUsersAlbumsWithCountryCodeUC = get(),
                deleteAlbumFromSessionUC = get(),
                fatalErrorUtilsManager = get(),
                newSessionManager = get(),
                albumInfoLiveData = get()
        )
    } bind AuthView::class

    // The two flows are fetched by name, because an unqualified get() would not match the named
    // definitions above.
    module.factory<CommentsViewModelImpl> {
        CommentsViewModelImpl(
                getCommentsByPhotoIdUC = get(),
                insertCommentByPhotoIdUC = get(),
                deleteCommentByIdUC = get(),
                getUserIdFromSessionUC = get(),
                getCountryByCodeUC = get(),
                getDefaultCountryUC = get(),
                getCurrentCountryCodeUC = get(),
                reportCommentUC = get(),
                hideCommentUC = get(),
                unhideCommentUC = get(),
                unhideGuestUC = get(),
                hideGuestUC = get(),
                reportGuestUC = get(),
                commentsVisibilityFlow = get(named("commentsVisibilityFlow")),
                guestsVisibilityFlow = get(named("guestsVisibilityFlow")),
                albumInfoLiveData = get(),
                fatalErrorUtilsManager = get()
        )
    } bind CommentsViewModel::class

    // Likes receives only the guests flow, so it hears guest visibility changes but not comment
    // ones.
    module.factory<LikesViewModelImpl> {
        LikesViewModelImpl(
                getLikesByPhotoIdUC = get(),
                unhideGuestUC = get(),
                guestsVisibilityFlow = get(named("guestsVisibilityFlow")),
                albumInfoLiveData = get(),
                fatalErrorUtilsManager = get()
        )
    } bind LikesViewModel::class

    // A new GuestsViewModelImpl is built per request and exposed through GuestsViewModel. It
    // shares the guests flow with the other view models.
    module.factory<GuestsViewModelImpl>{
        GuestsViewModelImpl(
                getGuestsUC = get(),
                lockGuestUC = get(),
                unlockGuestUC = get(),
                unhideGuestUC = get(),
                getUserIdFromSessionUC = get(),
                isAlbumOwnerUC = get(),
                sortGuestsUC = get(),
                fatalErrorUtilsManager = get(),
                guestsVisibilityFlow = get(named("guestsVisibilityFlow")),
                albumInfoLiveData = get()
        )
    } bind GuestsViewModel::class

    // Its argument names end in UseCase, not UC. The container matches by type, so resolution
    // depends only on the declared constructor types.
    module.factory<ProfileViewModelImpl>{
        ProfileViewModelImpl(
                getGuestUseCase = get(),
                getUserIdFromSessionUseCase = get(),
                lockGuestUseCase = get(),
                unlockGuestUseCase = get(),
                isAlbumOwnerUseCase = get(),
                reportGuestUseCase = get(),
                hideGuestUseCase = get(),
                unhideGuestUseCase = get(),
                fatalErrorUtilsManager = get(),
                guestsVisibilityFlow = get(named("guestsVisibilityFlow")),
                albumInfoLiveData = get()
        )
    } bind ProfileViewModel::class

    // Requests for AlbumAuthContract return a new DormeToViewModelImpl. Its session, network and
    // error managers come from the container.
    module.factory<DormeToViewModelImpl>{
        DormeToViewModelImpl(
                addUserToAlbumUC = get(),
                addUserToAlbumWithPhoneIdUC = get(),
                getAlbumByCodeUC = get(),
                getAlbumCodeFromSessionUC = get(),
                getCountryPhoneIdUC = get(),
                deleteSessionUC = get(),
                getGuestInfoWithPhoneIdAndAlbumCodeUC = get(),
                fatalErrorUtilsManager = get(),
                newSessionManager = get(),
                networkManager = get()
        )
    } bind AlbumAuthContract::class

    // There is no type argument, so the factory's type is inferred from the constructor as
    // HomeViewModelImpl and then also bound to HomeViewModel.
    module.factory {
        HomeViewModelImpl(
                isGooglePlayServicesAvailable = isGooglePlayServicesAvailable,
                getUserFromSessionUC = get(),
                getAlbumCodeFromSessionUC = get(),
                getPhoneIdFromSessionUC = get(),
                getAlbumGuestInteractionsUC = get(),
                updateUserNameUC = get(),
                updateAvatarUrlUC = get(),
                getFirebaseMessagingTokenUC = get(),
                saveAlbumCodeInSessionUC = get(),
                firebaseTokenManager = get()
        )
    } bind HomeViewModel::class

}
