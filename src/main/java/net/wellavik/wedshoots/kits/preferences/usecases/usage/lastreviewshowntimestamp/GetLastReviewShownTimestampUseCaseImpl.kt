package net.wellavik.wedshoots.kits.preferences.usecases.usage.lastreviewshowntimestamp

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetLastReviewShownTimestampUseCaseImpl(
    override val preferencesRepository: PreferencesRepository
) : LastReviewShownTimestampUseCase, GetLastReviewShownTimestampUseCase {
    /**
     * Long::class tells the inherited get which type to read under the key from
     * LastReviewShownTimestampUseCase.
     */
    override operator fun invoke(): Result<Long, CustomError?> = get(Long::class)
}
