package auth

import app.di4.createDomainModule
import org.koin.core.module.Module
import org.koin.dsl.module
import user.di.createUserModule

/**
 * The signed-in user's data (profile, settings, photo, notifications) and the moderation of guest
 * content (report, hide, unhide), both served by the API host.
 */
fun authFeatureModule(getApiBaseUrl: (String?) -> String): Module = module {
    includes(createUserModule(getApiBaseUrl), createDomainModule(getApiBaseUrl))
}
