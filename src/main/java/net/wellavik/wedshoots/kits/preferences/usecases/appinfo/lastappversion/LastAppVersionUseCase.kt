/*
 * Fixes the preference key "lastAppVersion", which both the get and save implementations share.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.appinfo.lastappversion

import net.wellavik.wedshoots.kits.preferences.usecases.appinfo.AppInfoUseCase

interface LastAppVersionUseCase : AppInfoUseCase {
    override val key: String
        get() = "lastAppVersion"
}
