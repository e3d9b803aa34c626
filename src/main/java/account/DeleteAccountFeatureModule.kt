package account

import app.web.di.createWebModule
import org.koin.core.module.Module

/**
 * The parts that talk to the website host (the web image upload). The app holds no other code of
 * account deletion, and this is the only module given the website's base URL.
 */
fun deleteAccountFeatureModule(getWebBaseUrl: () -> String): Module = createWebModule(getWebBaseUrl)
