/*
 * Builds the Koin module that wires the app's singletons: deep-link handling, the push-token
 * manager, a flag store, an in-memory cache built on that flag store, and three user actions
 * backed by a repository. The host passes in the version name and three lambdas, which go
 * unchanged to the token manager. Each `get()` is resolved from the running Koin context when its
 * singleton is first created, so the repository the actions take must be bound by some module
 * loaded with this one.
 */
package app.di5

import app.cache.CacheController
import app.flag.FlagStore
import app.flag.FlagStoreImpl
import app.notifications.DeepLinkHandler
import app.notifications.DeepLinkHandlerImpl
import app.notifications.FirebaseTokenManagerImpl
import app.notifications.TokenRefreshListener
import cache.InMemoryCacheAdapter
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import user.action.BooleanAction
import user.action.RepositoryBooleanAction
import user.action.RepositorySimpleAction
import user.action.RepositoryUnitAction
import user.action.SimpleAction
import user.action.UnitAction

fun createAppModule(
    appVersionName: String,
    getCustomerUserId: () -> String,
    registerDeviceToken: (Map<String, String>) -> Unit,
    saveTokenInPrefs: (String) -> Unit,
): Module = module {

    single { DeepLinkHandlerImpl() } bind DeepLinkHandler::class

    // The token manager reaches the `BooleanAction` bound further down only through its
    // `isTokenRegistered` lambda, so declaration order in this block does not matter.
    single {
        FirebaseTokenManagerImpl(
            appVersionName = appVersionName,
            getCustomerUserId = getCustomerUserId,
            // Resolved on every call, not when the manager is created
            isTokenRegistered = { get<BooleanAction>().invoke() },
            registerDeviceToken = registerDeviceToken,
            saveTokenInPrefs = saveTokenInPrefs,
        )
    } bind TokenRefreshListener::class

    single { FlagStoreImpl() } bind FlagStore::class

    // `get()` here receives the `FlagStoreImpl` singleton above, so the cache and every other
    // `FlagStore` consumer share one instance.
    single {
        InMemoryCacheAdapter(
            flagStore = get(),
        )
    } bind CacheController::class

    single {
        RepositoryBooleanAction(
            repository = get(),
        )
    } bind BooleanAction::class

    single {
        RepositoryUnitAction(
            repository = get(),
        )
    } bind UnitAction::class

    single {
        RepositorySimpleAction(
            repository = get(),
        )
    } bind SimpleAction::class
}
