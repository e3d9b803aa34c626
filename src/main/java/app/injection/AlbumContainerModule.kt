/*
 * Declares a Koin module whose factory builds a fresh SplashViewModelImpl on every request and
 * registers it under SplashViewModel, carrying the version name captured at module creation.
 */
package app.injection

import io.SplashViewModel
import io.SplashViewModelImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule(appVersionName: String) = module {
    factory { createViewModel(appVersionName, this, it) } bind SplashViewModel::class
}

/**
 * The six scope.get() calls resolve each constructor dependency from the Koin graph by the type
 * inferred for that parameter.
 */
private fun createViewModel(appVersionName: String, scope: Scope, params: ParametersHolder) =
    SplashViewModelImpl(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        appVersionName,
    )
