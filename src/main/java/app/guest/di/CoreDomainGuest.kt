/*
 * Builds a Koin module that wires the guest feature's layers together. Remote and local data
 * sources feed a repository bound as GuestDataSource, which backs the get, lock and unlock use
 * cases, while the sort use case takes no dependencies. The caller's dynamicApiBaseUrl function is
 * passed only to the remote data source. Every declaration is a singleton bound to an interface,
 * so Koin resolves each get() by those interface types. The HttpClient is looked up by the
 * "apiHttpClient" qualifier and must be declared with that name in some loaded module.
 */
package app.guest.di

import album.dao.AlbumLocalDataSource
import com.bravatec.android.lib.http_client.client.HttpClient
import app.errors.AppError
import app.errors.AppFailure
import guest.GuestDataSource
import guestlocal.GuestLocalDataSource
import guestlocal.GuestLocalDataSourceImpl
import guestremote.GuestRemoteDataSource
import guestremote.GuestRemoteDataSourceImpl
import guest.data.repositories.GuestRepositoryImpl
import guest.usecases.GetGuestsUseCase
import guest.usecases.GetGuestsUseCaseImpl
import guest.usecases.LockGuestUseCase
import guest.usecases.LockGuestUseCaseImpl
import guest.usecases.SortGuestsUseCase
import guest.usecases.SortGuestsUseCaseImpl
import guest.usecases.UnlockGuestUseCase
import guest.usecases.UnlockGuestUseCaseImpl
import app.album.hidden.HiddenItemDao
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import app.dao.album.SessionDao

fun coreDomainGuest(
    dynamicApiBaseUrl: (String) -> String,
): Module {

    return module {
        declareModule(dynamicApiBaseUrl, this)

    }
}
private fun declareModule(dynamicApiBaseUrl: (String) -> String, module: Module) {

    // If no HttpClient is registered under this name, resolution fails when this singleton is
    // first created.
    module.single { provideApiHttpClient(dynamicApiBaseUrl, get(named("apiHttpClient"))) } bind GuestRemoteDataSource::class
    module.single { provideGuestService(get(), get()) } bind GuestLocalDataSource::class

    module.single { provideGuestUseCase(get(), get()) } bind GuestDataSource::class
    module.single { provideTokenUseCase(get()) } bind GetGuestsUseCase::class
    module.single { provideTokenRepository(get()) } bind LockGuestUseCase::class
    module.single { provideSessionUseCase(get()) } bind UnlockGuestUseCase::class
    module.single { provideEmptyDependency() } bind SortGuestsUseCase::class
}

private fun provideApiHttpClient(
    dynamicApiBaseUrl: (String) -> String,
    httpClient: HttpClient
): GuestRemoteDataSourceImpl = GuestRemoteDataSourceImpl(
    httpClient,
    dynamicApiBaseUrl
)


private fun provideGuestService(
    albumLocalDataSource: AlbumLocalDataSource,
    hiddenItemDao: HiddenItemDao
) = GuestLocalDataSourceImpl(albumLocalDataSource, hiddenItemDao)


/**
 * The Scope receiver lets the lambdas call get on each invocation, so SessionDao is queried every
 * time rather than once when the repository is created. A null phone id throws AppFailure and a
 * null album code throws AppError.
 */
private fun Scope.provideGuestUseCase(
    guestRemoteDataSource: GuestRemoteDataSource,
    guestLocalDataSource: GuestLocalDataSource,
) = GuestRepositoryImpl(
    remoteDs = guestRemoteDataSource,
    localDS = guestLocalDataSource,
    phoneId = { get<SessionDao>().getIdPhone() ?: throw AppFailure() },
    albumCodeFromSession = { get<SessionDao>().getAlbumCode() ?: throw AppError() }
)

private fun provideTokenUseCase(
    guestDataSource: GuestDataSource
): GetGuestsUseCaseImpl {
    return GetGuestsUseCaseImpl(guestDataSource)
}

private fun provideTokenRepository(
    guestRepository: GuestDataSource
): LockGuestUseCaseImpl {
    return LockGuestUseCaseImpl(guestRepository)
}

private fun provideSessionUseCase(
    guestDataSource: GuestDataSource
): UnlockGuestUseCaseImpl {
    return UnlockGuestUseCaseImpl(guestDataSource)
}

private fun provideEmptyDependency(): SortGuestsUseCaseImpl {
    return SortGuestsUseCaseImpl()
}
