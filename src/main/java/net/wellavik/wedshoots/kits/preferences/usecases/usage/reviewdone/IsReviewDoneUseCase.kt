/*
 * Declares reading the review-done flag as a Boolean Result that may carry a CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewdone

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface IsReviewDoneUseCase {
    operator fun invoke(): Result<Boolean, CustomError>
}
