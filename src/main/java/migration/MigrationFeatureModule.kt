package migration

import di2.coreDomainAuthModule
import org.koin.core.module.Module

/**
 * Session and sign-in: the auth data sources, repositories and use cases, the Basic-auth key
 * ("httpHeaderAuthKey"), "isUserLogged" and "logOut". The callbacks are handed to the auth
 * repository unchanged.
 */
fun migrationFeatureModule(
    getApiBaseUrl: (String?) -> String,
    getApiBaseUrlWithCountryCode: (String?) -> String,
    deviceToken: () -> String,
    onTokenRegistered: () -> Unit,
    onSessionDeleted: () -> Unit,
    apiAuthUser: String,
    apiAuthPwd: String,
    onSessionSaved: (String?) -> Unit,
    onSessionSavedWithCountryCode: (String?) -> Unit,
    countryCodeFromSession: suspend (String?) -> String,
): Module = coreDomainAuthModule(
    getApiBaseUrl,
    getApiBaseUrlWithCountryCode,
    deviceToken,
    onTokenRegistered,
    onSessionDeleted,
    apiAuthUser,
    apiAuthPwd,
    onSessionSaved,
    onSessionSavedWithCountryCode,
    countryCodeFromSession,
)
