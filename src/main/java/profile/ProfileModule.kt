package profile

import app.onboarding.di.createOnboardingModule
import org.koin.core.module.Module
import org.koin.dsl.module
import user.presentation.di.userModule

/**
 * The user's own screens (edit profile, change password, profile settings) and the sign-up and
 * sign-in screens with their view models.
 */
fun profileModule(appVersionName: String): Module = module {
    includes(userModule, createOnboardingModule(appVersionName))
}
