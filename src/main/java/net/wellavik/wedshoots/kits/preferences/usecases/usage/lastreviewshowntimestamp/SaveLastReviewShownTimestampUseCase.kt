/*
 * Declares the write side for the last-review-shown timestamp, taking a Long.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp

import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferenceNotRecognizedException

interface SaveLastReviewShownTimestampUseCase {
    /**
     * Lets Java callers see the exception as checked; Kotlin does not enforce handling it.
     */
    @Throws(PreferenceNotRecognizedException::class)
    operator fun invoke(value: Long)
}
