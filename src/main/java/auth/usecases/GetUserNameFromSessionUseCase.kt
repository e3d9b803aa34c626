package auth.usecases

/**
 * Callers must handle a null name from the session.
 */
interface GetUserNameFromSessionUseCase {
    /**
     * get user name from session
     */
    suspend fun getUserName(): String?
}
