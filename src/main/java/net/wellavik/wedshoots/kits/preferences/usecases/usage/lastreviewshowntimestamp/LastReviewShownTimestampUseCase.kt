/*
 * Supplies one preference key that both the get and save implementations inherit, so reads and
 * writes match.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface LastReviewShownTimestampUseCase : UsageUseCase {
    override val key: String
        get() = "lastReviewShownTimestamp"
}
