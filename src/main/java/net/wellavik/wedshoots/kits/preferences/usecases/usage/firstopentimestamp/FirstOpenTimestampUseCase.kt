/*
 * Supplies the fixed preference key that the first-open timestamp get and save use cases inherit.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface FirstOpenTimestampUseCase : UsageUseCase {
    override val key: String
        get() = "firstOpenTimestamp"
}
