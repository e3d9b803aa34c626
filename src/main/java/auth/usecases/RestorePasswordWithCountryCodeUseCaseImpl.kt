/*
 * Resets a password by passing the new password, ac and country code to
 * AuthRemoteDataSource.restorePasswordWithCountryCode on Dispatchers.IO. The resulting AuthEntity
 * is returned as is, and failures from the data source are not caught.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import com.lorlera.android.core.domain.auth.domain.entities.AuthEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RestorePasswordWithCountryCodeUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : RestorePasswordWithCountryCodeUseCase {

    override suspend fun invoke(
        newPassword: String,
        ac: String,
        countryCode: String
    ): AuthEntity = withContext(Dispatchers.IO) { repository.restorePasswordWithCountryCode(newPassword, ac, countryCode) }
}
