package settings

import org.koin.core.module.Module
import org.koin.dsl.module

/** The settings screens (album settings, language) and the splash view model. */
fun settingsModule(appVersionName: String): Module = module {
    includes(settingsModule, app.injection.createModule(appVersionName))
}
