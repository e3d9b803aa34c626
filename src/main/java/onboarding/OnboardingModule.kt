package onboarding

import deeplink.di.createDeepLinkModule
import org.koin.core.module.Module

/**
 * The entry from links and invitations (deep-link screen and its view models, album loading,
 * external navigation). isValidCountryCode tells whether a link's country is served.
 */
fun onboardingModule(appVersionName: String, isValidCountryCode: (String) -> Boolean): Module =
    createDeepLinkModule(appVersionName, isValidCountryCode)
