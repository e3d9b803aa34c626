package auth.usecases

/**
 * Interface use case for updating user name.
 */
interface UpdateUserNameUseCase {
    /**
     * Suspends until the data source has handled the new user name.
     */
    suspend operator fun invoke(userName: String)
}
