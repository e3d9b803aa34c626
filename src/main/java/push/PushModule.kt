package push

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Push notifications. Their parts are declared elsewhere (the token listener with the device
 * module, the notification target with the link module, the Play Services check with the home
 * view model), so nothing is left for this module.
 */
@Suppress("UNUSED_PARAMETER")
fun pushModule(isGooglePlayServicesAvailable: Boolean): Module = module { }
