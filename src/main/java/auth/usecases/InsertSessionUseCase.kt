package auth.usecases

import com.lorlera.android.core.domain.auth.domain.inputs.LocalSessionInput

/**
 * Interface for the use case.
 */
interface InsertSessionUseCase {
    /**
     * Suspends until the data source has handled the given local session input.
     */
    suspend operator fun invoke(
        input: LocalSessionInput,
    )
}
