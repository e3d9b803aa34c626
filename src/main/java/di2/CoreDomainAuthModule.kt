/*
 * Builds a Koin module for the authentication and session layer: remote sources over the shared
 * API HTTP client, a local session source, two repositories that join them with host callbacks,
 * and use-case singletons on top. Every definition is a lazily created singleton, so the first
 * request fixes the instance for the module's lifetime. Configuration enters only through the
 * parameters, which the definitions capture and pass to constructors unchanged.
 */
package di2

import album.dao.AlbumLocalDataSource
import android.util.Base64
import auth.remote.datasource.RemoteFacebookDataSource
import api.RemoteFacebookDataSourceImpl
import auth.remote.datasource.RemoteAuthDataSource
import auth.remote.datasource.RemoteAuthDataSourceImpl
import app.cache.CacheValidator
import app.cache.CacheValidatorImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import app.dao.album.SessionDao
import app.auth.AccessTokenAuthRemoteDataSource
import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.runBlocking
import auth.datasource.local.LocalSessionDataSource
import auth.datasource.local.LocalSessionDataSourceImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.facebook.AuthRepositoryImpl
import app.facebook.FacebookRepositoryImpl
import auth.usecases.AddUserToAlbumUseCase
import auth.usecases.AddUserToAlbumUseCaseImpl
import auth.usecases.AddUserToAlbumWithPhoneIdUseCase
import auth.usecases.AddUserToAlbumWithPhoneIdUseCaseImpl
import auth.usecases.AuthenticateUseCase
import auth.usecases.AuthenticateWithCredentialsUseCaseImpl
import auth.usecases.CreateAlbumUseCase
import auth.usecases.CreateAlbumUseCaseImpl
import auth.usecases.CreateAlbumWithCountryCodeUseCase
import auth.usecases.CreateAlbumWithCountryCodeUseCaseImpl
import auth.usecases.DeleteAlbumFromSessionUseCase
import auth.usecases.DeleteAlbumFromSessionUseCaseImpl
import auth.usecases.DeleteSessionUseCase
import auth.usecases.DeleteSessionUseCaseImpl
import auth.usecases.GetAlbumCodeFromSessionUseCase
import auth.usecases.GetAlbumCodeFromSessionUseCaseImpl
import auth.usecases.GetAlbumUseCase
import auth.usecases.GetAuthAcUseCaseImpl
import auth.usecases.GetCountryPhoneIdUseCase
import auth.usecases.GetCountryPhoneIdUseCaseImpl
import auth.usecases.GetGuestInfoWithPhoneIdAndAlbumCodeUseCase
import auth.usecases.GetGuestInfoWithPhoneIdAndAlbumCodeUseCaseImpl
import auth.usecases.GetPhoneIdFromSessionUseCase
import auth.usecases.GetPhoneIdFromSessionUseCaseImpl
import auth.usecases.GetSessionUseCase
import auth.usecases.GetSessionUseCaseImpl
import auth.usecases.GetStoredAlbumCodeUseCase
import auth.usecases.GetUserIdFromSessionUseCase
import auth.usecases.GetUserIdFromSessionUseCaseImpl
import auth.usecases.GetUserNameFromSessionUseCase
import auth.usecases.GetUserNameFromSessionUseCaseImpl
import auth.usecases.InsertSessionIdUseCase
import auth.usecases.InsertSessionIdUseCaseImpl
import auth.usecases.InsertSessionUseCase
import auth.usecases.InsertSessionUseCaseImpl
import auth.usecases.LoginWithFacebookUseCaseImpl
import auth.usecases.PhoneVerifier
import usecase.PhoneVerifierImpl
import auth.usecases.RecoverPasswordUseCase
import auth.usecases.RecoverPasswordUseCaseImpl
import auth.usecases.RegisterDeviceTokenUseCase
import auth.usecases.RegisterDeviceTokenUseCaseImpl
import auth.usecases.RegisterGuestUseCaseImpl
import auth.usecases.RestorePasswordWithCountryCodeUseCase
import auth.usecases.RestorePasswordWithCountryCodeUseCaseImpl
import auth.usecases.SaveAlbumCodeInSessionUseCase
import auth.usecases.SaveAlbumCodeInSessionUseCaseImpl
import auth.usecases.SaveAndroidDeviceUseCase
import auth.usecases.SaveAndroidDeviceUseCaseImpl
import usecase.SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCase
import auth.usecases.SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCaseImpl
import auth.usecases.SignInUseCase
import auth.usecases.UpdateAuthAcExpireTimeUseCase
import auth.usecases.UpdateAuthAcExpireTimeUseCaseImpl
import auth.usecases.UpdateAuthAcUseCase
import auth.usecases.UpdateAuthAcUseCaseImpl
import auth.usecases.UpdateAvatarUrlUseCase
import auth.usecases.UpdateAvatarUrlUseCaseImpl
import auth.usecases.UpdatePhoneIdUseCase
import auth.usecases.UpdatePhoneIdUseCaseImpl
import auth.usecases.UpdateUserNameUseCase
import auth.usecases.UpdateUserNameUseCaseImpl
import auth.usecases.VerifyEmailUseCase
import auth.usecases.VerifyEmailUseCaseImpl

/**
 * Nothing is built here: the module block only registers factories that run when a type is first
 * requested. countryCodeFromSession is a suspend function, so it can be invoked only from
 * coroutine code inside the repositories.
 */
fun coreDomainAuthModule(
    dynamicApiBaseUrl: (String?) -> String,
    dynamicApiBaseUrlWithCountryCode: (String?) -> String,
    deviceToken: () -> String,
    onTokenRegistered: () -> Unit,
    onSessionDeleted: () -> Unit,
    apiAuthUser: String,
    apiAuthPwd: String,
    onSessionSaved: (String?) -> Unit,
    onSessionSavedWithCountryCode: (String?) -> Unit,
    countryCodeFromSession: suspend (String?) -> String
): Module = module {
    // Basic auth credentials "user:password", Base64 encoded without line wraps
    single<String>(named("httpHeaderAuthKey")) {
        // Example: user "a" and password "b" give "a:b", bytes 61 3A 62, encoded as "YTpi".
        // Consumers must ask for it with named("httpHeaderAuthKey").
        Base64.encodeToString("$apiAuthUser:$apiAuthPwd".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
    }
    // True when the stored session yields a non-null phone id. runBlocking holds the calling
    // thread until the lookup finishes, and the use case is resolved from the container on each
    // call.
    single<() -> Boolean>(named("isUserLogged")) {
        { runBlocking { get<GetPhoneIdFromSessionUseCase>().getPhoneId() != null } }
    }
    // Same blocking pattern: returns only after the session deletion completes.
    single<() -> Unit>(named("logOut")) {
        { runBlocking { get<DeleteSessionUseCase>().deleteSession() } }
    }
    // bind lets get<CacheValidator>() in the local session source find this instance.
    single { CacheValidatorImpl() } bind CacheValidator::class
    single {
        // Both URL builders are passed as functions, so the base URL is computed per call from a
        // nullable argument, not fixed at construction.
        RemoteAuthDataSourceImpl(
            get<HttpClient>(named("apiHttpClient")),
            dynamicApiBaseUrl,
            dynamicApiBaseUrlWithCountryCode
        )
    } bind RemoteAuthDataSource::class
    single {
        // Shares the same apiHttpClient singleton as the auth source but receives only the plain
        // URL builder.
        RemoteFacebookDataSourceImpl(
            get<HttpClient>(named("apiHttpClient")),
            dynamicApiBaseUrl
        )
    } bind RemoteFacebookDataSource::class
    single {
        LocalSessionDataSourceImpl(
            get<SessionDao>(),
            get<AlbumLocalDataSource>(),
            get<CacheValidator>()
        )
    } bind LocalSessionDataSource::class
    single {
        // Bound as AuthRemoteDataSource, so get<AuthRemoteDataSource>() receives this repository.
        // The album-code lambda resolves and queries SessionDao each time it runs. Keep argument
        // order aligned with the constructor: two parameters are () -> Unit and two are (String?)
        // -> Unit, so a swap still compiles.
        AuthRepositoryImpl(
            get<RemoteAuthDataSource>(),
            get<LocalSessionDataSource>(),
            onTokenRegistered,
            onSessionDeleted,
            deviceToken,
            { get<SessionDao>().getAlbumCode() },
            countryCodeFromSession,
            onSessionSaved,
            onSessionSavedWithCountryCode
        )
    } bind AuthRemoteDataSource::class
    single {
        // Gets the same LocalSessionDataSource singleton as AuthRepositoryImpl, and onSessionSaved
        // without the country-code variant.
        FacebookRepositoryImpl(
            get<RemoteFacebookDataSource>(),
            get<LocalSessionDataSource>(),
            onSessionSaved,
            countryCodeFromSession
        )
    } bind AccessTokenAuthRemoteDataSource::class
    // Bound as GetAlbumUseCase, so requests for that interface receive this Facebook login
    // implementation.
    single { LoginWithFacebookUseCaseImpl(get<AccessTokenAuthRemoteDataSource>()) } bind GetAlbumUseCase::class
    // Each untyped get() below takes its type from the constructor parameter, so changing that
    // parameter changes the injected singleton with no edit here.
    single { RecoverPasswordUseCaseImpl(get()) } bind RecoverPasswordUseCase::class
    // Registered under SignInUseCase, not its own interface name.
    single { AuthenticateWithCredentialsUseCaseImpl(get()) } bind SignInUseCase::class
    // Served for AuthenticateUseCase requests.
    single { RegisterGuestUseCaseImpl(get()) } bind AuthenticateUseCase::class
    single { SaveAndroidDeviceUseCaseImpl(get()) } bind SaveAndroidDeviceUseCase::class
    // The bind target continues on the next line; that interface comes from the usecase package.
    single { SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCaseImpl(get()) } bind
        SaveAndroidDeviceWithCountryCodeAndPhoneIdUseCase::class
    single { PhoneVerifierImpl(get()) } bind PhoneVerifier::class
    single { AddUserToAlbumUseCaseImpl(get()) } bind AddUserToAlbumUseCase::class
    single { AddUserToAlbumWithPhoneIdUseCaseImpl(get()) } bind AddUserToAlbumWithPhoneIdUseCase::class
    single { VerifyEmailUseCaseImpl(get()) } bind VerifyEmailUseCase::class
    single { SaveAlbumCodeInSessionUseCaseImpl(get()) } bind SaveAlbumCodeInSessionUseCase::class
    single { GetAlbumCodeFromSessionUseCaseImpl(get()) } bind GetAlbumCodeFromSessionUseCase::class
    single { GetUserIdFromSessionUseCaseImpl(get()) } bind GetUserIdFromSessionUseCase::class
    single { CreateAlbumUseCaseImpl(get()) } bind CreateAlbumUseCase::class
    single { CreateAlbumWithCountryCodeUseCaseImpl(get()) } bind CreateAlbumWithCountryCodeUseCase::class
    single { InsertSessionIdUseCaseImpl(get()) } bind InsertSessionIdUseCase::class
    single { RegisterDeviceTokenUseCaseImpl(get()) } bind RegisterDeviceTokenUseCase::class
    // The isUserLogged lambda queries this use case.
    single { GetPhoneIdFromSessionUseCaseImpl(get()) } bind GetPhoneIdFromSessionUseCase::class
    // GetStoredAlbumCodeUseCase resolves to GetAuthAcUseCaseImpl.
    single { GetAuthAcUseCaseImpl(get()) } bind GetStoredAlbumCodeUseCase::class
    // The logOut lambda resolves and calls this singleton.
    single { DeleteSessionUseCaseImpl(get()) } bind DeleteSessionUseCase::class
    single { RestorePasswordWithCountryCodeUseCaseImpl(get()) } bind RestorePasswordWithCountryCodeUseCase::class
    single { GetSessionUseCaseImpl(get()) } bind GetSessionUseCase::class
    single { InsertSessionUseCaseImpl(get()) } bind InsertSessionUseCase::class
    single { GetUserNameFromSessionUseCaseImpl(get()) } bind GetUserNameFromSessionUseCase::class
    single { UpdateAuthAcUseCaseImpl(get()) } bind UpdateAuthAcUseCase::class
    single { UpdateAuthAcExpireTimeUseCaseImpl(get()) } bind UpdateAuthAcExpireTimeUseCase::class
    single { UpdatePhoneIdUseCaseImpl(get()) } bind UpdatePhoneIdUseCase::class
    single { UpdateUserNameUseCaseImpl(get()) } bind UpdateUserNameUseCase::class
    single { UpdateAvatarUrlUseCaseImpl(get()) } bind UpdateAvatarUrlUseCase::class
    single { GetGuestInfoWithPhoneIdAndAlbumCodeUseCaseImpl(get()) } bind
        GetGuestInfoWithPhoneIdAndAlbumCodeUseCase::class
    single { GetCountryPhoneIdUseCaseImpl(get()) } bind GetCountryPhoneIdUseCase::class
    // Lookups go by type and qualifier, not by position in this list.
    single { DeleteAlbumFromSessionUseCaseImpl(get()) } bind DeleteAlbumFromSessionUseCase::class
}
