package auth.usecases

import app.auth.AuthRemoteDataSource
import com.lorlera.android.core.domain.auth.domain.inputs.LocalSessionInput
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation for the use case.
 *
 * @constructor
 * Create a new use case.
 *
 * @param repository The repository to run this action on.
 */
class InsertSessionUseCaseImpl(private val repository: AuthRemoteDataSource) : InsertSessionUseCase {

    override suspend operator fun invoke(
        input: LocalSessionInput,
    ) {
        // The input goes to the data source unchanged, on the IO dispatcher; its exceptions reach
        // the caller.
        return withContext(Dispatchers.IO) {
            repository.saveLocalSession(input)
        }
    }
}
