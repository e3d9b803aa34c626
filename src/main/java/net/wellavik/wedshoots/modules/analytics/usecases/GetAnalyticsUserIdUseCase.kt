/*
 * Contract returning the analytics user id, callable as a function.
 */
package net.wellavik.wedshoots.modules.analytics.usecases

interface GetAnalyticsUserIdUseCase {
    operator fun invoke(): String
}
