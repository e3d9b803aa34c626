package auth.usecases

/**
 * A null avatarUrl is accepted and forwarded to the data source.
 */
interface UpdateAvatarUrlUseCase {
    /**
     * update auth user avatar url
     */
    suspend fun updateAvatarUrl(avatarUrl: String?)
}
