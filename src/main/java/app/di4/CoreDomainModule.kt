/*
 * Registers with Koin the user-content data source, actions, repository and nine comment, content
 * and guest moderation use cases as singletons. The remote source is built from a named HTTP
 * client and the caller's base-URL function. The repository is exposed as the moderation service.
 * Each use case receives one dependency resolved by type from the container.
 */
package app.di4

import app.comments.usecase.HideCommentUseCase
import app.comments.usecase.HideCommentUseCaseImpl
import app.comments.usecase.HideContentUseCase
import app.comments.usecase.HideContentUseCaseImpl
import app.comments.usecase.HideGuestUseCase
import app.comments.usecase.HideGuestUseCaseImpl
import app.comments.usecase.ReportCommentUseCase
import app.comments.usecase.ReportCommentUseCaseImpl
import app.comments.usecase.ReportContentUseCase
import app.comments.usecase.ReportContentUseCaseImpl
import app.comments.usecase.ReportGuestUseCase
import app.comments.usecase.ReportGuestUseCaseImpl
import app.comments.usecase.UnhideCommentUseCase
import app.comments.usecase.UnhideCommentUseCaseImpl
import app.comments.usecase.UnhideContentUseCase
import app.comments.usecase.UnhideContentUseCaseImpl
import app.comments.usecase.UnhideGuestUseCase
import app.comments.usecase.UnhideGuestUseCaseImpl
import app.dao.album.SessionDao
import app.errors.AppError
import app.errors.AppFailure
import app.moderation.ModerationService
import app.ugc.data.UgcRepositoryImpl
import album.ugc.UgcActions
import album.ugc.UgcActionsImpl
import ugc.RemoteUgcDataSource
import ugc.UgcDataSource
import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Needs an HttpClient registered under the qualifier "apiHttpClient" in a loaded module, or
 * resolution fails when this singleton is first created.
 */
private fun Scope.provideApiService(dynamicApiBaseUrl: (String) -> String): RemoteUgcDataSource =
    RemoteUgcDataSource(
        httpClient = get<HttpClient>(named("apiHttpClient")),
        dynamicApiBaseUrl = dynamicApiBaseUrl,
    )

// The session values are resolved each time the lambdas run, not when the repository is created.
private fun Scope.provideUgcService(): UgcRepositoryImpl = UgcRepositoryImpl(
    remoteDS = get(),
    localDS = get(),
    albumCodeFromSession = { get<SessionDao>().getAlbumCode() ?: throw AppError() },
    phoneId = { get<SessionDao>().getIdPhone() ?: throw AppFailure() },
)

/**
 * Each call builds a fresh Module; its singletons are created lazily on first request and then
 * shared within that Koin container.
 */
fun createDomainModule(dynamicApiBaseUrl: (String) -> String): Module = module {
    // With bind, the same instance resolves as both RemoteUgcDataSource and UgcDataSource.
    single { provideApiService(dynamicApiBaseUrl) } bind UgcDataSource::class
    single { UgcActionsImpl(get()) } bind UgcActions::class
    // Consumers asking for ModerationService get this repository instance, which also stays
    // resolvable as UgcRepositoryImpl.
    single { provideUgcService() } bind ModerationService::class

    // Each use case's constructor argument is found by its parameter type, so that type must be
    // registered in some loaded module.
    single { ReportCommentUseCaseImpl(get()) } bind ReportCommentUseCase::class
    single { HideCommentUseCaseImpl(get()) } bind HideCommentUseCase::class
    single { UnhideCommentUseCaseImpl(get()) } bind UnhideCommentUseCase::class
    single { ReportContentUseCaseImpl(get()) } bind ReportContentUseCase::class
    single { HideContentUseCaseImpl(get()) } bind HideContentUseCase::class
    single { UnhideContentUseCaseImpl(get()) } bind UnhideContentUseCase::class
    single { ReportGuestUseCaseImpl(get()) } bind ReportGuestUseCase::class
    single { HideGuestUseCaseImpl(get()) } bind HideGuestUseCase::class
    single { UnhideGuestUseCaseImpl(get()) } bind UnhideGuestUseCase::class
}
