package auth.usecases

/**
 * Callers must handle a null URL; nothing here checks its format.
 */
interface GetUserImageUrlFromSessionUseCase {
    /**
     * get user imageUrl from session
     */
    suspend fun getUserImageUrl(): String?
}
