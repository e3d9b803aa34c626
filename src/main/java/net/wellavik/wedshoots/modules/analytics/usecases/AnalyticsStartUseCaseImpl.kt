/*
 * Starts analytics by delegating straight to the repository's start, with no checks or state of
 * its own.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

import net.wellavik.wedshoots.modules.analytics.domain.repositories.AnalyticsRepository

class AnalyticsStartUseCaseImpl(private val repository: AnalyticsRepository) : AnalyticsStartUseCase {

    override fun invoke() {
        repository.start()
    }
}
