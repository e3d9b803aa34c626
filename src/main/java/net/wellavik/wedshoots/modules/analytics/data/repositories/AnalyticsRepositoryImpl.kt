/*
 * Fans analytics calls out to three data sources and manages a persisted user ID. start
 * initialises each source and hands AppsFlyer the ID from getAnalyticsUserId. Tracking calls reach
 * Firebase and AppsFlyer only, and Bundles are converted to maps for AppsFlyer. The ID is read
 * through GetUserIdUseCase; when that read fails, a new ID is generated and stored through
 * SaveUserIdUseCase.
 */
package net.wellavik.wedshoots.modules.analytics.data.repositories

import android.os.Bundle

import kotlin.random.Random

import net.wellavik.libraries.base.classes.Failure
import net.wellavik.libraries.base.classes.Success
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid.GetUserIdUseCase
import net.wellavik.wedshoots.kits.preferences.usecases.analytics.userid.SaveUserIdUseCase
import net.wellavik.wedshoots.modules.analytics.data.datasources.AppsFlyerDataSource
import net.wellavik.wedshoots.modules.analytics.data.datasources.ComscoreDataSource
import net.wellavik.wedshoots.modules.analytics.data.datasources.FirebaseDataSource
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.domain.repositories.AnalyticsRepository
import net.wellavik.wedshoots.modules.analytics.framework.extensions.toMap

class AnalyticsRepositoryImpl(
    private val firebaseDataSource: FirebaseDataSource,
    private val appsFlyerDataSource: AppsFlyerDataSource,
    private val comscoreDataSource: ComscoreDataSource,
    private val getUserIdUseCase: GetUserIdUseCase,
    private val saveUserIdUseCase: SaveUserIdUseCase
) : AnalyticsRepository {
    override fun start() {
        firebaseDataSource.start()
        comscoreDataSource.start()
        appsFlyerDataSource.start(getAnalyticsUserId())
    }

    override fun getAnalyticsUserId(): String =
        when (val result = getUserIdUseCase()) {
            is Success -> result.value
            is Failure -> generateAnalyticsUserId().apply {
                // Stores the generated ID so a later successful read can return it rather than
                // another random value.
                saveAnalyticsUserId(this)
            }
        }

    override fun saveAnalyticsUserId(userId: String) {
        saveUserIdUseCase(userId)
    }

    override fun track(event: TrackingEvent, value: Int) {
        firebaseDataSource.track(event, value)
        appsFlyerDataSource.track(event, value)
    }

    override fun track(event: TrackingEvent, value: Bundle?) {
        firebaseDataSource.track(event, value)
        // A null Bundle stays null rather than becoming an empty map.
        appsFlyerDataSource.track(event, value?.toMap())
    }

    /**
     * Draws a non-negative Long below Long.MAX_VALUE and writes it in hex, which never exceeds 16
     * digits. Padding makes every ID exactly 16 characters, so 255 becomes 00000000000000ff.
     */
    private fun generateAnalyticsUserId(): String =
        Random
            .nextLong(
                from = 0,
                until = Long.MAX_VALUE
            ).toString(16)
            .padStart(16, '0')
}
