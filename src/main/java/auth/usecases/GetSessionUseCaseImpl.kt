/*
 * Reads the session from the remote auth source on the IO dispatcher, then converts it into the
 * requested type through the Converter mixin.
 */
package auth.usecases

import app.auth.AuthRemoteDataSource
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

internal class GetSessionUseCaseImpl(
    private val repository: AuthRemoteDataSource
) : GetSessionUseCase,
    Converter {

    override suspend operator fun <T : Any> invoke(type: KClass<T>): T {
        return withContext(Dispatchers.IO) {
            val data = repository.getSession()
            // A null session makes the !! throw NullPointerException, so callers get an exception
            // rather than null.
            convert(data!!, type)
        }
    }
}
