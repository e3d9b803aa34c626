/*
 * Declares reading how many times the review was shown, as an Int Result or a CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.reviewshowncount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetReviewShownCountUseCase {
    operator fun invoke(): Result<Int, CustomError>
}
