package auth.usecases

/**
 * The ac string is passed on as given, empty values included.
 */
interface UpdateAuthAcUseCase {
    /**
     * update auth ac
     */
    suspend fun updateAuthAc(ac: String)
}
