package net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid

/**
 * Use Case for save Analytics userId
 */

interface SaveUserIdUseCase {
    /**
     * Stores value as the Analytics userId; callers get no result back.
     */
    operator fun invoke(value: String)
}
