package auth.usecases

import app.auth.AuthRemoteDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation for authenticating with credentials use case.
 *
 * @constructor
 * Create a new use case.
 *
 * @param repository The repository to run this action on.
 */
class AuthenticateWithCredentialsUseCaseImpl(private val repository: AuthRemoteDataSource) :
    SignInUseCase, Converter {

    /**
     * username may be null and is forwarded unchanged; typeRef picks the class the raw result is
     * converted to.
     */
    override suspend fun <T : Any> signIn(
        username: String?,
        password: String,
        countryCode: String,
        typeRef: KClass<T>,
    ): T {
        // The remote call and the conversion both run on the IO dispatcher, off the caller's
        // thread.
        return withContext(Dispatchers.IO) {
            val result = repository.authenticateWithCredentials(username, password, countryCode)
            convert(result, typeRef)
        }
    }
}
