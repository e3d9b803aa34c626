/*
 * Rebuilds an ACTokenEntity from three Session preference entries: the expire time, the saved
 * timestamp and the token string. Each read returns its own Result. The entity is built only when
 * all three succeed, and any other outcome becomes a NotFound failure.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.session.actoken

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.NotFound
import net.wellavik.libraries.base.classes.Result
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.domain.entities.ACTokenEntity
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

internal class GetACTokenUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : ACTokenUseCase, GetACTokenUseCase {

    override fun invoke(): Result<ACTokenEntity, CustomError> {
        val expireTime = get(Long::class, "${key}_expireTime")
        val savedTimestamp = get(Long::class, "${key}_savedDate")
        val value = get(String::class)
        // All three reads run before this check. A partly saved token, for example one with an
        // expire time but no value, yields Failure(NotFound) rather than an entity with gaps.
        return if (expireTime is Success && savedTimestamp is Success && value is Success) {
            Success(
                ACTokenEntity(
                    expireTime = expireTime.value,
                    savedTimestamp = savedTimestamp.value,
                    value = value.value
                )
            )
        } else {
            // The error from whichever read failed is dropped, so callers only ever see NotFound.
            Failure(NotFound())
        }
    }

}
