/*
 * Contract for storing a new acExpireTime Long through a suspending call.
 */
package auth.usecases

interface UpdateAuthAcExpireTimeUseCase {
    /**
     * update auth acExpireTime
     */
    suspend fun updateAuthAcExpireTime(acExpireTime: Long)
}
