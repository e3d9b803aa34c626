/*
 * Passes the given user id unchanged to the repository's saveAnalyticsUserId; nothing is validated
 * or stored here.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

import net.wellavik.wedshoots.modules.analytics.domain.repositories.AnalyticsRepository

class SaveAnalyticsUserIdUseCaseImpl(private val repository: AnalyticsRepository) : SaveAnalyticsUserIdUseCase {

    override fun invoke(userId: String) {
        repository.saveAnalyticsUserId(userId)
    }
}
