package device

import app.di5.createAppModule
import org.koin.core.module.Module

/**
 * The device's push token handling (TokenRefreshListener), deep-link handler, flag store, cache and
 * the cache actions, built from the callbacks the application passes in.
 */
fun deviceModule(
    appVersionName: String,
    getCustomerUserId: () -> String,
    registerDeviceToken: (Map<String, String>) -> Unit,
    saveTokenInPrefs: (String) -> Unit,
): Module = createAppModule(appVersionName, getCustomerUserId, registerDeviceToken, saveTokenInPrefs)
