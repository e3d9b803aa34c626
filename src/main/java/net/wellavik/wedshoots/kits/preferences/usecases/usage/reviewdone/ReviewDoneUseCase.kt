/*
 * Shares the "isReviewDone" key between the flag's reader and writer implementations.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone

import net.wellavik.wedshoots.kits.preferences.usecases.usage.UsageUseCase

interface ReviewDoneUseCase : UsageUseCase {
    override val key: String
        get() = "isReviewDone"
}
