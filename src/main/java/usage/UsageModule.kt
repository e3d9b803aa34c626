/*
 * Builds a Koin module that registers one shared ReviewsManagerImpl, also bound as ReviewsManager,
 * taking preferences and AnalyticsUtils from the container and the remaining values from the
 * caller.
 */
package usage

import app.review.ReviewsManager
import app.review.ReviewsManagerImpl
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import org.koin.dsl.bind
import org.koin.dsl.module

fun usageModule(
    usagePreferencesName: String,
    getWeddingDate: () -> String,
    getUserId: () -> String,
) = module {
    single {
        ReviewsManagerImpl(
            preferences = get(),
            analyticsUtils = get<AnalyticsUtils>(),
            usagePreferencesName = usagePreferencesName,
            getWeddingDate = getWeddingDate,
            getUserId = getUserId,
        )
    }.bind<ReviewsManager>()
}
