/*
 * Shares the "reviewShownCount" key between the count's getter and incrementer implementations.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface ReviewShownCountUseCase : UsageUseCase {
    override val key: String
        get() = "reviewShownCount"
}
