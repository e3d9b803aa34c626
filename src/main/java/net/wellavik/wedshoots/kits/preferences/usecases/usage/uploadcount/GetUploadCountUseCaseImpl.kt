/*
 * Reads the upload count by delegating invoke to the get helper inherited through
 * UploadCountUseCase and asking for an Int, so whatever Result get produces is returned unchanged.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.usage.uploadcount

import net.wellavik.libraries.base.classes.CustomError
import net.wellavik.libraries.base.classes.Result
import net.wellavik.wedshoots.kits.preferences.domain.repositories.PreferencesRepository

class GetUploadCountUseCaseImpl(
    override val preferencesRepository: PreferencesRepository,
) : UploadCountUseCase, GetUploadCountUseCase {
    override operator fun invoke(): Result<Int, CustomError> = get(Int::class)
}
