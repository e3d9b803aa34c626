/*
 * Returns whatever analytics user id the repository reports, adding no caching or checks.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

import net.wellavik.wedshoots.modules.analytics.domain.repositories.AnalyticsRepository

class GetAnalyticsUserIdUseCaseImpl(private val repository: AnalyticsRepository) : GetAnalyticsUserIdUseCase {

    override fun invoke(): String = repository.getAnalyticsUserId()
}
