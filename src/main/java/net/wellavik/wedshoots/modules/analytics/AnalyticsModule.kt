/*
 * Declares the Koin dependency graph for analytics: one shared AppsFlyer client and one
 * FirebaseAnalytics instance, wrapped by three data-source adapters, which feed a repository that
 * the four use cases in turn depend on. Each dependency is resolved by type when requested, so it
 * needs the Android context registered at Koin startup.
 */
package net.wellavik.wedshoots.modules.analytics

import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import net.wellavik.guests.cpp.KaluesProvider
import net.wellavik.wedshoots.modules.analytics.data.datasources.AppsFlyerDataSource
import net.wellavik.wedshoots.modules.analytics.data.datasources.ComscoreDataSource
import net.wellavik.wedshoots.modules.analytics.data.datasources.FirebaseDataSource
import net.wellavik.wedshoots.modules.analytics.data.repositories.AnalyticsRepositoryImpl
import net.wellavik.wedshoots.modules.analytics.domain.repositories.AnalyticsRepository
import net.wellavik.wedshoots.modules.analytics.framework.AppsFlyerDataSourceImpl
import net.wellavik.wedshoots.modules.analytics.framework.ComscoreDataSourceImpl
import net.wellavik.wedshoots.modules.analytics.framework.FirebaseDataSourceImpl
import net.wellavik.wedshoots.modules.analytics.usecases.AnalyticsStartUseCase
import net.wellavik.wedshoots.modules.analytics.usecases.AnalyticsStartUseCaseImpl
import net.wellavik.wedshoots.modules.analytics.usecases.GetAnalyticsUserIdUseCaseImpl
import net.wellavik.wedshoots.modules.analytics.usecases.GetAnalyticsUserIdUseCase
import net.wellavik.wedshoots.modules.analytics.usecases.SaveAnalyticsUserIdUseCase
import net.wellavik.wedshoots.modules.analytics.usecases.SaveAnalyticsUserIdUseCaseImpl
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCaseImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module

val analyticsModule = module {
    // Created lazily once per Koin container, so init runs on first resolution, not at startup;
    // passing null registers no conversion listener, and the initialised AppsFlyerLib is what
    // later get() calls receive.
    single { AppsFlyerLib.getInstance().init(KaluesProvider.appsFlyerDevKey(),null, androidContext()) }
    single { FirebaseAnalytics.getInstance(androidContext()) }

    // Each bind lets callers inject the interface; factory builds a fresh adapter per request,
    // while the clients they wrap stay single.
    factory { FirebaseDataSourceImpl(get()) } bind FirebaseDataSource::class
    factory { ComscoreDataSourceImpl(androidContext()) } bind ComscoreDataSource::class
    factory { AppsFlyerDataSourceImpl(androidApplication(), get()) } bind AppsFlyerDataSource::class

    // All five constructor arguments are resolved by type, so each needs exactly one matching
    // definition in the loaded modules.
    factory { AnalyticsRepositoryImpl(get(), get(), get(), get(), get()) } bind AnalyticsRepository::class


    factory { AnalyticsStartUseCaseImpl(get()) } bind AnalyticsStartUseCase::class
    factory { GetAnalyticsUserIdUseCaseImpl(get()) } bind GetAnalyticsUserIdUseCase::class
    factory { SaveAnalyticsUserIdUseCaseImpl(get()) } bind SaveAnalyticsUserIdUseCase::class
    factory { TrackEventUseCaseImpl(get()) } bind TrackEventUseCase::class
}
