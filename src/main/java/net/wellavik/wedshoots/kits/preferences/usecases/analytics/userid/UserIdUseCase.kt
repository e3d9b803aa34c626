/*
 * Both userId use case implementations inherit this interface, and with it the same key.
 */
package net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid

import net.wellavik.wedshoots.kits.preferences.usecases.analytics.AnalyticsUseCase

/**
 * UseCase for Analytics userId repository
 */
internal interface UserIdUseCase: AnalyticsUseCase {
    /**
     * Changing this string changes the key for both the get and save implementations.
     */
    override val key: String get() = "userId"
}
