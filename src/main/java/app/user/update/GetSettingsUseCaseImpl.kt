/*
 * Reads the current profile from the user service and converts it to the caller's requested class,
 * which may give null.
 */
package app.user.update

import com.bravatec.android.lib.base.interfaces.Converter
import user.UserService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

internal class GetSettingsUseCaseImpl(private val repository: UserService) : GetSettingsUseCase, Converter {

    override suspend operator fun <T : Any> invoke(type: KClass<T>): T? {
        // The service call and conversion run on the IO dispatcher, and the caller resumes with
        // the converted value.
        return withContext(Dispatchers.IO) {
            repository.getCurrentProfile().convert(type)
        }
    }
}
