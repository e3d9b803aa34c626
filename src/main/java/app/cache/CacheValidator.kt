/*
 * Contract for deciding whether a cache entry saved earlier is still fresh.
 */
package app.cache

interface CacheValidator {

    suspend fun isCacheValid(
        acExpireTime: Long?,
        acSavedDate: Long,
    ): Boolean
}
