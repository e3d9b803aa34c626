/*
 * Hands the three nullable values unchanged to the user service's stats update on the IO
 * dispatcher, and returns nothing.
 */
package app.user.update

import com.bravatec.android.lib.base.interfaces.Converter
import user.UserService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UpdateNotificationsProfileUseCaseImpl(
    private val repository: UserService
) : UpdateNotificationsProfileUseCase, Converter {

    override suspend operator fun invoke(likes: Int?, comments :Int?, newSource: Int?) {
        withContext(Dispatchers.IO) {
            repository.updateStats(likes, comments, newSource)
        }
    }
}
