/*
 * Declares a read of the like count that returns either an Int Success or a CustomError Failure.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

interface GetLikeCountUseCase {
    fun invoke(): Result<Int, CustomError>
}
