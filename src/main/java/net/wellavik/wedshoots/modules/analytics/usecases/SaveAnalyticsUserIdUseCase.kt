/*
 * Contract for storing an analytics user id, callable as a function.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

interface SaveAnalyticsUserIdUseCase {
    operator fun invoke(userId: String)
}
