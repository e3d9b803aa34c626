/*
 * Declares the read side for the last-review-shown timestamp, returned as a Long inside Result.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetLastReviewShownTimestampUseCase {
    operator fun invoke(): Result<Long, CustomError?>
}
