/*
 * Builds a Koin module that registers a SessionMigrator, resolvable as Migration, from five
 * preference file names, two session-insert callbacks and an analytics helper. createModule only
 * captures its arguments and hands the module receiver to registerDefinitions, which adds a
 * factory definition. provideSessionDataSource runs each time that factory is resolved and pulls a
 * PreferencesProvider from the resolving scope, so one must be registered in the same Koin graph
 * before a Migration is requested.
 */
package module

import com.lorlera.android.core.migration.models.SessionInput
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import migration.Migration
import migration.SessionMigrator
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

fun createModule(
    privatePreferencesName: String,
    analyticsPreferencesName: String,
    appInfoPreferencesName: String,
    sessionPreferencesName: String,
    usagePreferencesName: String,
    insertSession: (SessionInput) -> Unit,
    insertSessionId: (sessionId: String, albumId: String) -> Unit,
    analyticsUtils: AnalyticsUtils,
): Module = module {
    // Inside the module DSL, this is the Module under construction; naming it lets the definitions
    // be registered from a plain function outside the lambda.
    val module = this
    registerDefinitions(
        privatePreferencesName,
        analyticsPreferencesName,
        appInfoPreferencesName,
        sessionPreferencesName,
        usagePreferencesName,
        insertSession,
        insertSessionId,
        analyticsUtils,
        module,
    )
}

private fun registerDefinitions(
    privatePreferencesName: String,
    analyticsPreferencesName: String,
    appInfoPreferencesName: String,
    sessionPreferencesName: String,
    usagePreferencesName: String,
    insertSession: (SessionInput) -> Unit,
    insertSessionId: (sessionId: String, albumId: String) -> Unit,
    analyticsUtils: AnalyticsUtils,
    module: Module,
) {
    // A factory yields a new SessionMigrator on every resolution rather than a shared instance,
    // and bind adds Migration as a secondary type so injection sites asking for Migration receive
    // it.
    module.factory { parametersHolder ->
        provideSessionDataSource(
            privatePreferencesName,
            analyticsPreferencesName,
            appInfoPreferencesName,
            sessionPreferencesName,
            usagePreferencesName,
            insertSession,
            insertSessionId,
            analyticsUtils,
            this,
            parametersHolder,
        )
    } bind Migration::class
}

/**
 * Arguments are positional and must follow SessionMigrator's parameter order; the five names are
 * all Strings, so swapping two of them would still compile.
 */
private fun provideSessionDataSource(
    privatePreferencesName: String,
    analyticsPreferencesName: String,
    appInfoPreferencesName: String,
    sessionPreferencesName: String,
    usagePreferencesName: String,
    insertSession: (SessionInput) -> Unit,
    insertSessionId: (sessionId: String, albumId: String) -> Unit,
    analyticsUtils: AnalyticsUtils,
    scope: Scope,
    parametersHolder: ParametersHolder,
): SessionMigrator = SessionMigrator(
    scope.get<PreferencesProvider>(),
    privatePreferencesName,
    analyticsPreferencesName,
    appInfoPreferencesName,
    sessionPreferencesName,
    usagePreferencesName,
    insertSession,
    insertSessionId,
    analyticsUtils,
)
