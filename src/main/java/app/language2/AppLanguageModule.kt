/*
 * Builds a Koin module that wires the language and locale services around four callbacks supplied
 * by the caller. createAppLanguageModule only forwards them to registerDefinitions, which
 * registers five singletons: an in-memory provider, a repository, a provider over that repository,
 * a DefaultLocaleManager and a named lambda that returns the language code. Dependencies are
 * pulled with scope.get() inside each factory, so they resolve when a single is first requested,
 * not in registration order.
 */
package app.language2

import app.language.LanguageRepositoryImpl
import app.language3.LanguageProviderImpl
import app.languages.InMemoryLanguageProvider
import app.languages.LanguageProvider
import app.locale.AppLocaleManager
import app.locale.DefaultLocaleManager
import java.util.Locale
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.qualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

fun createAppLanguageModule(
    saveAppLanguage: (Locale) -> Unit,
    getAppLanguage: () -> Locale,
    getLocaleString: (Locale, Int) -> String,
    getString: (Int) -> String,
) = module {
    registerDefinitions(
        getLocaleString = getLocaleString,
        getString = getString,
        saveAppLanguage = saveAppLanguage,
        getAppLanguage = getAppLanguage,
    )
}

fun Module.registerDefinitions(
    getLocaleString: (Locale, Int) -> String,
    getString: (Int) -> String,
    saveAppLanguage: (Locale) -> Unit,
    getAppLanguage: () -> Locale,
) {
    // Three different interfaces share the simple name LanguageProvider, from app.languages,
    // languages and app.language3, and each is bound to a separate singleton.
    single { createLanguageSettings(getLocaleString, getString, this, it) } bind LanguageProvider::class

    single { createLanguageRepository(this, it) } bind languages.LanguageProvider::class

    single { createLanguageDataSource(this, it) } bind app.language3.LanguageProvider::class

    single { createLocaleProvider(saveAppLanguage, getAppLanguage, this, it) } bind AppLocaleManager::class

    // Consumers must ask for the named qualifier "appLanguageCode"; an unqualified request for ()
    // -> String does not match this definition.
    single<() -> String>(qualifier("appLanguageCode")) { createAppLanguageProvider(this, it) }
}

private fun createLanguageSettings(
    getLocaleString: (Locale, Int) -> String,
    getString: (Int) -> String,
    scope: Scope,
    parameters: ParametersHolder,
): InMemoryLanguageProvider = InMemoryLanguageProvider(
    getLocaleString = getLocaleString,
    getString = getString,
)

private fun createLanguageRepository(
    scope: Scope,
    parameters: ParametersHolder,
): LanguageRepositoryImpl = LanguageRepositoryImpl(
    inMemoryDS = scope.get(),
    languageManager = scope.get(),
)

private fun createLanguageDataSource(
    scope: Scope,
    parameters: ParametersHolder,
): LanguageProviderImpl = LanguageProviderImpl(
    repository = scope.get(),
)

private fun createLocaleProvider(
    saveLanguage: (Locale) -> Unit,
    loadLanguage: () -> Locale,
    scope: Scope,
    parameters: ParametersHolder,
): DefaultLocaleManager = DefaultLocaleManager(
    appContext = scope.get(),
    saveLanguage = saveLanguage,
    loadLanguage = loadLanguage,
)

private fun createAppLanguageProvider(
    scope: Scope,
    parameters: ParametersHolder,
): () -> String = { resolveLanguageCode(scope) }

private fun resolveLanguageCode(scope: Scope): String {
    val appLocaleManager = scope.get<AppLocaleManager>()
    // The code falls back to the device default when nothing is saved. For example, no saved
    // locale and a default of es_ES gives "es".
    return appLocaleManager.getSavedLocale()?.language ?: Locale.getDefault().language
}
