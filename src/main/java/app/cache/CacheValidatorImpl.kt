/*
 * Judges cache freshness by comparing an entry's age with its expiry; a null expiry always means
 * invalid.
 */
package app.cache

import java.util.Calendar
import java.util.concurrent.TimeUnit

class CacheValidatorImpl : CacheValidator {

    override suspend fun isCacheValid(
        acExpireTime: Long?,
        acSavedDate: Long,
    ): Boolean {
        return if (acExpireTime != null) {
            val currentDate =
                Calendar.getInstance().time
            val differenceInMillis: Long = currentDate.time - acSavedDate
            // Expiry is in seconds and age in epoch milliseconds: saved 30000 ms ago with expiry
            // 60 gives 30000 < 60000, so valid.
            differenceInMillis < TimeUnit.SECONDS.toMillis(acExpireTime)
        } else false
    }
}
