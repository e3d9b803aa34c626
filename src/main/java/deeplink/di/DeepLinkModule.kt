/*
 * Builds the Koin module for the deep link feature. It wires a view model, a password-reset
 * navigator, an album invitation manager and a session manager. The caller supplies the app
 * version name and a country code validator, which are captured into the singletons that need
 * them. SessionManagerImpl is bound as UserSessionCreator and consumed by
 * AlbumInvitationManagerImpl, and Koin resolves definitions when an instance is first created, so
 * their declaration order here does not matter.
 */
package deeplink.di

import app.country.session.CountryCodeSetter
import app.country.session.NullableStringProvider
import app.country.session.NullableTokenProvider
import app.country.session.StringProvider
import app.deeplink.DeepLinkViewModel
import app.deeplink.DeepLinkViewModelImpl
import app.invitation.AlbumInvitationManagerImpl
import app.invitation.DeepLinkAlbumLoader
import app.invitation.ExternalNavigator
import app.invitation.PasswordResetNavigator
import app.invitation.SessionManagerImpl
import app.invitation.UserSessionCreator
import auth.usecases.AddUserToAlbumWithPhoneIdUseCase
import auth.usecases.DeleteSessionUseCase
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetCountryPhoneIdUseCase
import auth.usecases.GetGuestInfoWithPhoneIdAndAlbumCodeUseCase
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetUserNameFromSessionUseCase
import auth.usecases.InsertSessionUseCase
import auth.usecases.PhoneVerifier
import auth.usecases.SaveAlbumCodeInSessionUseCase
import com.lorlera.android.feature.deeplink.activity.DeepLinkActivity
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import deeplink.R
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import album.usecase.GetAlbumByCodeUseCase

/**
 * The returned module must be loaded together with modules providing the use cases, analytics,
 * network manager and providers resolved here, or Koin fails when each instance is first
 * requested.
 */
fun createDeepLinkModule(
    appVersionName: String,
    isValidCountryCode: (String) -> Boolean
) = module {
    declareModules(isValidCountryCode, appVersionName, this)
}

/**
 * Adds every definition to the given module; with makes the Koin DSL calls below target that
 * module.
 */
private fun declareModules(
    isValidCountryCode: (String) -> Boolean,
    appVersionName: String,
    module: Module
) {
    with(module) {
        // Registers the activity class itself under the qualifier deepLinkActivity, so it is
        // looked up by that name rather than by type.
        single(named("deepLinkActivity")) {
            DeepLinkActivity::class.java
        }

        // A view model created per Koin viewModel request and also resolvable through its
        // DeepLinkViewModel interface.
        viewModel {
            DeepLinkViewModelImpl(
                get<GetAlbumCodeFromSessionUseCase>(),
                get<GetPhoneIdFromSessionUseCase>(),
                get<GetUserNameFromSessionUseCase>()
            )
        } bind DeepLinkViewModel::class

        // One shared navigator, resolvable as ExternalNavigator as well as by its own type.
        single {
            PasswordResetNavigator(get<AnalyticsUtils>())
        } bind ExternalNavigator::class

        // The strings are read once, when the singleton is first created, so a later locale change
        // does not update them. The messages are plain Strings, so they are passed by name.
        single {
            // The validator from createDeepLinkModule is passed through unchanged, and
            // UserSessionCreator resolves to the SessionManagerImpl singleton declared below.
            AlbumInvitationManagerImpl(
                get<GetCountryPhoneIdUseCase>(),
                get<GetPhoneIdFromSessionUseCase>(),
                get<AddUserToAlbumWithPhoneIdUseCase>(),
                get<GetAlbumByCodeUseCase>(),
                get<DeleteSessionUseCase>(),
                get<GetGuestInfoWithPhoneIdAndAlbumCodeUseCase>(),
                get<NullableStringProvider>(),
                get<CountryCodeSetter>(),
                get<NetworkManager>(),
                isValidCountryCode,
                get<UserSessionCreator>(),
                noInternetConnection = androidContext().getString(R.string.no_internet_connection),
                loginAlbumEmpty = androidContext().getString(R.string.login_album_empty),
                loginAlbumInvalid = androidContext().getString(R.string.login_album_invalid),
                loginAlbumInvalidFromServer = androidContext().getString(R.string.login_album_invalid_from_server),
                loginAlertErrorGeneric = androidContext().getString(R.string.login_alert_error_generic_message),
                loginLoading = androidContext().getString(R.string.login_loading),
                loginProcessAccessAlbum = androidContext().getString(R.string.login_progress_access_album)
            )
        } bind DeepLinkAlbumLoader::class

        single {
            // The token is read once at creation, and a null token falls back to an empty string.
            // Later token changes are not seen by this singleton.
            SessionManagerImpl(
                get<InsertSessionUseCase>(),
                get<PhoneVerifier>(),
                get<StringProvider>(),
                get<SaveAlbumCodeInSessionUseCase>(),
                get<CountryCodeSetter>(),
                get<DeleteSessionUseCase>(),
                get<AnalyticsUtils>(),
                get<NullableTokenProvider>().invoke() ?: "",
                appVersionName
            )
        } bind UserSessionCreator::class
    }
}
