package auth.usecases

/**
 * Every caller must handle a null result.
 */
interface GetUserIdFromSessionUseCase {
    /**
     * get user id from session
     */
    suspend fun getUserId(): String?
}
