/*
 * Gives every analytics preference use case the shared preferences name "Analytics".
 */
package net.wellavik.wedshoots.kits.preferences.usecases.analytics

import net.wellavik.wedshoots.kits.preferences.usecases.UseCase

interface AnalyticsUseCase : UseCase {
    override val preferencesName
        get() = "Analytics"
}
