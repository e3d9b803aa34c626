package net.wellavik.wedshoots.kits.preferences.usecases.appinfo

import net.wellavik.wedshoots.kits.preferences.usecases.UseCase

/**
 * UseCase for App Info Preferences Repository
 */
interface AppInfoUseCase: UseCase {
    /**
     * Every AppInfoUseCase gets this preferencesName unless the implementing class overrides it.
     */
    override val preferencesName: String get() = "AppInfo"

}
