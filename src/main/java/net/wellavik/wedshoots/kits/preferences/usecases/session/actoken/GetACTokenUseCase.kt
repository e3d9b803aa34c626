/*
 * Internal contract for reading the stored AC token, which returns either the entity or a
 * CustomError rather than a nullable value.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.actoken

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.entities.ACTokenEntity

internal interface GetACTokenUseCase {

    operator fun invoke(): Result<ACTokenEntity, CustomError>

}
