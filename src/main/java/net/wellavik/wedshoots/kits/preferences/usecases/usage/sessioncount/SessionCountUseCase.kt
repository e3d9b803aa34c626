/*
 * Supplies key "sessionCount" for the Get, Increase and Save session-count implementations.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.sessioncount

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface SessionCountUseCase : UsageUseCase {
    override val key: String
        get() = "sessionCount"
}
