/*
 * Reads the like count by calling get with Int::class, so the value is read back as an Int. The
 * key comes from LikeCountUseCase, and the repository comes from the constructor.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.likecount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetLikeCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : LikeCountUseCase, GetLikeCountUseCase {
    override fun invoke(): Result<Int, CustomError> = get(Int::class)
}
