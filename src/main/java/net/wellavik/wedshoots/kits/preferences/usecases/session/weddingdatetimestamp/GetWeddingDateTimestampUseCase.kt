/*
 * Contract returning the wedding date timestamp as a Long or a CustomError.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.weddingdatetimestamp

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result

fun interface GetWeddingDateTimestampUseCase {
    operator fun invoke(): Result<Long, CustomError>
}
