package app.review

import java.util.concurrent.TimeUnit

interface ReviewConfig {
    /**
     * firstOpenDelayMillis is a var, so it can be changed at runtime; reviewRepeatMillis is fixed.
     */
    companion object Defaults {
        // Minimum time since the first app open before a review may be requested
        var firstOpenDelayMillis = TimeUnit.HOURS.toMillis(2L)

        // Minimum time between two review requests
        val reviewRepeatMillis = TimeUnit.DAYS.toMillis(1L)
    }
}
