/*
 * Gives every usage-related preference use case the preferences name "Usage".
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage

import net.wellavik.wedshoots.kits.preferences.usecases.UseCase

interface UsageUseCase : UseCase {
    override val preferencesName get() = "Usage"
}
