/*
 * On the IO dispatcher, passes the field map to updateProfile and converts the response to the
 * requested class through the Converter interface.
 */
package app.user.update

import user.UserService
import com.bravatec.android.lib.base.interfaces.Converter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

internal class ProfileUpdaterImpl(
    private val repository: UserService,
) : ProfileUpdater, Converter {
    override suspend operator fun <T : Any> invoke(
        fields: Map<String, String>,
        type: KClass<T>,
    ) = withContext(Dispatchers.IO) {
        val recommendResponse = repository.updateProfile(fields)
        recommendResponse.convert(type)
    }
}
