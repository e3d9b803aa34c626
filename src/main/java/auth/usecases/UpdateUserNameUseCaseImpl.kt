package auth.usecases

import app.auth.AuthRemoteDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation for update user name use case.
 *
 * @constructor
 * Create a new use case.
 *
 * @param repository The repository to run this action on.
 */
class UpdateUserNameUseCaseImpl(private val repository: AuthRemoteDataSource) : UpdateUserNameUseCase {

    override suspend operator fun invoke(userName: String) {
        // Runs the update on the IO dispatcher; an empty name is passed through unchanged.
        return withContext(Dispatchers.IO) {
            repository.saveUserName(userName)
        }
    }
}
