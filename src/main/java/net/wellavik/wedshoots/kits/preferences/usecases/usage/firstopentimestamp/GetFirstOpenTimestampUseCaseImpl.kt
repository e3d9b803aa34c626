/*
 * Reads the first-open timestamp by combining the key from FirstOpenTimestampUseCase with the get
 * it inherits through UsageUseCase.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.firstopentimestamp

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetFirstOpenTimestampUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : FirstOpenTimestampUseCase,
    GetFirstOpenTimestampUseCase {
    /**
     * Passing Long::class asks the inherited get for the stored value as a Long, which matches the
     * Result type declared here.
     */
    override operator fun invoke(): Result<Long, CustomError> = get(Long::class)
}
