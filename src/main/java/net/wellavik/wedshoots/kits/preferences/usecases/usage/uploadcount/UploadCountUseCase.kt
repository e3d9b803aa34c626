/*
 * Fixes the preference key for every upload count use case to "uploadCount" by overriding
 * UsageUseCase's key with a getter.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface UploadCountUseCase : UsageUseCase {
    override val key: String
        get() = "uploadCount"
}
