/*
 * Contract for starting analytics, callable as a function.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

interface AnalyticsStartUseCase {
    operator fun invoke()
}
