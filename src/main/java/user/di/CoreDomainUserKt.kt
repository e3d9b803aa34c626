/*
 * Wires the user feature into Koin. A remote data source is built on the API HttpClient, a
 * UserService sits on top of it, and five use-case objects each receive that same UserService.
 * Every binding is a single and is also bound to its interface. The module is not created at
 * start, so each instance is built on first request. The base-URL function passed in reaches only
 * the remote data source.
 */
package user.di

import app.user.remote.RemoteUserDataSource
import app.user.remote.RemoteUserDataSourceImpl
import app.user.repository.UserServiceImpl
import app.user.update.FileUseCase
import app.user.update.GetSettingsUseCaseImpl
import app.user.update.GetUserInfoUseCaseImpl
import app.user.update.GetSettingsUseCase
import app.user.update.GetUserInfoUseCase
import app.user.update.PhotoUpdaterImpl
import app.user.update.ProfileUpdater
import app.user.update.ProfileUpdaterImpl
import app.user.update.UpdateNotificationsProfileUseCase
import app.user.update.UpdateNotificationsProfileUseCaseImpl
import user.UserService
import app.dao.album.SessionDao
import app.errors.AppError
import app.errors.AppFailure
import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

public fun createUserModule(
    dynamicApiBaseUrl: (String?) -> String
): Module = module(createdAtStart = false) { defineUserModule(dynamicApiBaseUrl = dynamicApiBaseUrl) }

/**
 * The extension form lets callers add these definitions to an existing module, and each single is
 * also resolvable by its concrete return type.
 */
public fun Module.defineUserModule(
    dynamicApiBaseUrl: (String?) -> String
) {
    single { createUserRepositoryBinding(dynamicApiBaseUrl) } bind RemoteUserDataSource::class
    single { createUserCoordinatorBinding() } bind UserService::class
    single { createLocalStoreBinding() } bind ProfileUpdater::class
    single { createProfileBinding() } bind GetUserInfoUseCase::class
    single { createSettingsBinding() } bind GetSettingsUseCase::class
    single { createSessionBinding() } bind UpdateNotificationsProfileUseCase::class
    single { createNotificationBinding() } bind FileUseCase::class
}

/**
 * Resolves the HttpClient qualified as apiHttpClient, and Koin throws at resolution time if no
 * such definition exists.
 */
private fun Scope.createUserRepositoryBinding(
    dynamicApiBaseUrl: (String?) -> String,
): RemoteUserDataSourceImpl = RemoteUserDataSourceImpl(get<HttpClient>(named("apiHttpClient")),dynamicApiBaseUrl)

/**
 * Session values are read inside lambdas, so SessionDao is queried whenever the service invokes
 * them rather than once at construction. A missing album code raises AppError, and a missing phone
 * id raises AppFailure.
 */
private fun Scope.createUserCoordinatorBinding(): UserServiceImpl = UserServiceImpl(
    remoteDS = get<RemoteUserDataSource>(),
    albumCodeFromSession = { this.get<SessionDao>().getAlbumCode() ?: throw AppError() },
    phoneId = { this.get<SessionDao>().getIdPhone() ?: throw AppFailure() },
)

private fun Scope.createLocalStoreBinding(
): ProfileUpdaterImpl=ProfileUpdaterImpl(
    repository = get<UserService>()
)

private fun Scope.createProfileBinding(
): GetUserInfoUseCaseImpl = GetUserInfoUseCaseImpl(
    repository = get<UserService>()
)

private fun Scope.createSettingsBinding(
): GetSettingsUseCaseImpl = GetSettingsUseCaseImpl(
    repository = get<UserService>()
)

private fun Scope.createSessionBinding(
): UpdateNotificationsProfileUseCaseImpl = UpdateNotificationsProfileUseCaseImpl(
    repository = get<UserService>()
)

private fun Scope.createNotificationBinding(
): PhotoUpdaterImpl = PhotoUpdaterImpl(
    repository = get<UserService>()
)
