/*
 * Builds the app's Koin dependency graph at startup and supplies the callbacks that feature
 * modules use to reach country, locale, session and tracking logic. Application.initKoin is the
 * entry point: it registers modules in successive batches and passes in URL builders and lambdas
 * that call back into this interface's private helpers. Those helpers resolve their collaborators
 * from Koin with get() only when they are invoked, so they rely on startKoin having run. The one
 * eager get() inside the block relies instead on the batches registered before it. Implementers
 * supply the country repository, locale manager and preference store that the URL and country
 * helpers read.
 */
package app.di

import account.deleteAccountFeatureModule
import user.action.SimpleAction
import user.action.UnitAction
import album.settings.GetAlbumNameUseCase
import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import api.apiFeatureModule
import auth.authFeatureModule
import app.camera.di.cameraModule
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.lorlera.android.core.domain.auth.domain.inputs.LocalSessionInput
import com.lorlera.android.core.domain.countries.domain.entities.CountryEntity
import com.lorlera.android.core.migration.models.SessionInput
import com.lorlera.android.feature.camera.presentation.activity.CameraActivity
import com.lorlera.android.libs.lib_scanner.ScannerActivity
import com.lorlera.android.multi.multi.home.presentation.activities.HomeActivity
import com.lorlera.android.multi.multi.home.presentation.activities.ProfileActivity
import com.lorlera.android.multi.onboarding.presentation.activities.OnboardingActivity
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.managers.MediaScannerManagerImpl
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.di.libOauthModule
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import common.commonFeatureModule
import app.countries3.CountryRepository
import data.dataModule
import device.deviceModule
import auth.usecases.GetUserIdFromSessionUseCase
import auth.usecases.InsertSessionIdUseCase
import auth.usecases.RegisterDeviceTokenUseCase
import auth.usecases.InsertSessionUseCase
import gallery.galleryModule
import guestlist.guestListFeatureModule
import hashing.generateHash
import app.injection3.homeModule
import interactors.interactorsModule
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.locale.AppLocaleManager
import localization.localizationFeatureModule
import media.mediaModule
import migration.migrationFeatureModule
import net.wellavik.guests.cpp.KaluesProvider
import network.networkModule
import onboarding.onboardingModule
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.startKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import password.addPasswordFeatureModule
import preferences.PreferenceScope as PreferenceKey
import preferences.PreferencesRepository
import profile.profileModule
import proposition.eventPropositionFeatureModule
import app.country.session.LocaleProvider
import app.country.session.LocaleSetter
import app.country.session.NullableTokenProvider
import app.country.session.ResetAction
import app.country.session.StringProvider
import app.country.session.TokenSetter
import push.pushModule
import repositories.repositoriesModule
import app.review.ReviewsManager
import scanner.scannerModule
import services.servicesModule
import session.sessionFeatureModule
import settings.settingsModule
import tracking.trackingFeatureModule
import app.tracking2.AppsFlyerTrackingLibrary as AppsFlyerTracker
import app.tracking2.ComscoreTrackingLibrary as ComscoreTracker
import app.tracking2.FirebaseTrackingLibrary as FirebaseTracker
import usage.usageModule

/**
 * Implementers must provide the three properties below, which the URL, country and localized-text
 * helpers read. The Converter supertype supplies convert, which saveSession uses.
 */
interface KoinManager : KoinComponent, Converter {

    val countryRepository: CountryRepository
    val appLocaleManager: AppLocaleManager
    val kalueDataStore: PreferencesRepository

    /**
     * True only when Play services report SUCCESS; any other ConnectionResult yields false.
     * initKoin calls it separately for the services, home and push modules, so each of those gets
     * its own check.
     */
    fun Application.isGooglePlayServicesAvailable(): Boolean {
        return GoogleApiAvailability.getInstance()
            .isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
    }

    fun Application.initKoin() {
        // These are lambdas rather than precomputed strings, so each module recomputes the URL
        // when it asks for it and sees the country stored at that moment.
        val getApi: (String?) -> String = { countryCode -> getBaseUrlForCountry(countryCode) }
        val getBaseUrl: () -> String = { getCountryBaseUrl() }
        val getApiV2: (String?) -> String = { countryCode -> getVersionedApiUrl(countryCode) }
        val supportsCountry: (String) -> Boolean = { countryCode -> isCountrySupported(countryCode) }
        // Lazy local delegates: each tracker is built on first access, when the tracking library
        // list below is assembled. The same instance is then passed again to
        // trackingFeatureModule, so both modules share one AppsFlyer, one Firebase and one
        // Comscore tracker.
        val appsFlyerTracker by lazy { createAppsFlyerTracker() }
        val analyticsTracker by lazy { createAnalyticsTracker() }
        val comscoreTracker by lazy { createComscoreTracker() }
        // Each modules call loads its batch as the block runs, so later batches can rely on
        // earlier ones, as the get<AnalyticsUtils>() call for the session module does.
        startKoin {
            androidLogger()
            androidContext(this@initKoin)
            modules(
                listOf(
                    servicesModule(isGooglePlayServicesAvailable()),
                    libPreferencesModule
                )
            )
            modules(dataModule)
            modules(
                listOf(
                    appModule,
                    presentationModule,
                    libTrackingModule(
                        listOf<TrackingLibrary>(
                            appsFlyerTracker,
                            analyticsTracker,
                            comscoreTracker
                        )
                    ),
                    libOauthModule(),
                    repositoriesModule,
                    interactorsModule
                )
            )
            // The as? casts yield null if the service lookup returns nothing of the expected type,
            // and networkModule receives the values as nullable.
            val connectivityManager =
                this@initKoin.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val telephonyManager =
                this@initKoin.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            // deviceModule gets two version sources. The first is read from the Application now
            // through the library extension. The second is a lambda calling this interface's own
            // getAppVersion, which reads StringProvider from Koin each time it is invoked.
            modules(
                listOf(
                    networkModule(connectivityManager, telephonyManager),
                    deviceModule(
                        this@initKoin.getAppVersion(),
                        { this@KoinManager.getAppVersion() },
                        { params -> logEvent(params) },
                        { token -> setAuthToken(token) }
                    )
                )
            )
            val apiModule = apiFeatureModule("api", "www")
            // The migration module gets the URL builders, the session, cleanup and startup
            // callbacks, and credentials from KaluesProvider. Its three country callbacks differ:
            // setCountryCode normalizes through findCountry, setCountry stores the raw code, and
            // the mapper only returns the normalized code.
            val migrationModules = migrationFeatureModule(
                getApi,
                getApiV2,
                { getUserSessionId() },
                { runCleanup() },
                { runStartupTasks() },
                KaluesProvider.apiAuthUser(),
                KaluesProvider.apiAuthPwd(),
                { code -> setCountryCode(code) },
                { code -> setCountry(code) },
                { code -> getCountryCodeMapper(code) }
            )
            // Locale callbacks, in order: apply a locale, supply the current one, look up a string
            // in a given locale through appLocaleManager, and look up a string in the
            // application's own resources.
            val localizationModules = localizationFeatureModule(
                { requestedLocale ->
                    setLocale(requestedLocale)
                },
                {
                    getDefaultLocale()
                },
                { requestedLocale, stringId ->
                    getLocalizedString(requestedLocale, stringId)
                },
                { stringId ->
                    getStringResource(this@initKoin, stringId)
                }
            )
            // The hash lambda adapts the three nullable ids to generateHash through getHash. The
            // DownloadManager may be null under the same as? rule as the system services above.
            val commonModules = commonFeatureModule(
                getApi,
                getApiV2,
                this@initKoin.getSystemService(Context.DOWNLOAD_SERVICE) as? DownloadManager,
                MediaScannerManagerImpl(this@initKoin.applicationContext),
                { idGuest, idAlbum, appVersionName -> getHash(idGuest, idAlbum, appVersionName) },
                this@initKoin.applicationContext.contentResolver
            )
            val authModule = authFeatureModule(getApi)
            val addPasswordModule = addPasswordFeatureModule(getApi)
            val deleteAccountModule = deleteAccountFeatureModule(getBaseUrl)
            val eventPropositionModule = eventPropositionFeatureModule(getApi)
            // The guest-list callback only increments the ReviewsManager session count.
            val guestListModule = guestListFeatureModule(
                getApi,
                {
                    triggerSync()
                }
            )
            // Receives the same lazily built tracker instances that were given to
            // libTrackingModule.
            val trackingModule = trackingFeatureModule(
                appsFlyerTracker,
                analyticsTracker,
                comscoreTracker,
                false
            )
            // get<AnalyticsUtils>() runs immediately while the block executes, so a definition for
            // it must already be loaded by one of the earlier modules calls. The preference keys
            // have null turned into an empty string. The two callbacks block their caller until
            // the session or phone id is stored.
            val sessionModule = sessionFeatureModule(
                KaluesProvider.preferencesSession(),
                PreferenceKey.ANALYTICS.value.orEmpty(),
                PreferenceKey.APP_INFO.value.orEmpty(),
                PreferenceKey.SESSION.value.orEmpty(),
                PreferenceKey.USAGE.value.orEmpty(),
                { sessionInput ->
                    sendSessionInput(sessionInput)
                },
                { phoneId, countryCode ->
                    launchPhoneTracking(phoneId, countryCode)
                },
                get<AnalyticsUtils>()
            )
            modules(
                listOf(
                    apiModule, migrationModules, localizationModules, commonModules,
                    authModule, addPasswordModule, deleteAccountModule,
                    eventPropositionModule, guestListModule, trackingModule,
                    sessionModule
                )
            )
            // usageModule gets lambdas, not values, so fetchWeddingDate and fetchUserId run,
            // blocking, only when the usage code asks, after Koin has started.
            modules(
                listOf(
                    usageModule(
                        PreferenceKey.USAGE.value.orEmpty(),
                        { fetchWeddingDate() },
                        { fetchUserId() }
                    )
                )
            )
            modules(
                listOf(
                    homeModule(isGooglePlayServicesAvailable()),
                    onboardingModule(
                        this@initKoin.getAppVersion(),
                        supportsCountry
                    ),
                    mediaModule,
                    galleryModule,
                    cameraModule,
                    profileModule(this@initKoin.getAppVersion()),
                    scannerModule
                )
            )
            modules(
                listOf(
                    settingsModule(this@initKoin.getAppVersion()),
                    pushModule(isGooglePlayServicesAvailable())
                )
            )
            // Registered last. Its definitions are keyed by name, so consumers must request them
            // with the same named qualifiers.
            defineActivityModules()
        }
    }

    /**
     * Reads the tracking user id from the preference store when the tracker is created, that is,
     * on first access to the lazy delegate.
     */
    private fun Application.createAppsFlyerTracker() =
        AppsFlyerTracker(this, KaluesProvider.appsFlyerDevKey(), kalueDataStore.getTrackingUserId(), false)

    private fun Application.createComscoreTracker() =
        ComscoreTracker(this, KaluesProvider.comscoreProjectId(), false)

    /**
     * FirebaseAnalytics is wrapped in a lazy, so getInstance is deferred until that lazy value is
     * first read.
     */
    private fun Application.createAnalyticsTracker() =
        FirebaseTracker(false, lazy { createFirebaseAnalytics() })

    private fun Application.createFirebaseAnalytics() =
        FirebaseAnalytics.getInstance(this)

    private fun KoinApplication.defineActivityModules() {
        modules(
            module {
                // Both definitions are singles, so each list is built once and shared by every
                // consumer that requests the name.
                single(named("fullScreenActivities")) {
                    listOf(
                        ScannerActivity::class,
                        CameraActivity::class
                    )
                }
                // Each entry pairs an activity class with its own black ColorDrawable instance.
                single(named("coloredStatusBarActivities")) {
                    listOf(
                        Pair(OnboardingActivity::class, ColorDrawable(Color.BLACK)),
                        Pair(HomeActivity::class, ColorDrawable(Color.BLACK)),
                        Pair(ProfileActivity::class, ColorDrawable(Color.BLACK))
                    )
                }
            }
        )
    }

    private fun getLocalizedString(requestedLocale: Locale, stringId: Int) =
        appLocaleManager.getLocalizedText(requestedLocale, stringId)

    /**
     * Normalizes before storing. For example, "FR12" stores the code of the country the repository
     * returns for "FR". A null or one-character input stores the code of the already stored or
     * default country.
     */
    private fun setCountryCode(code: String?) {
        kalueDataStore.setCountryCode(findCountry(code).code)
    }

    /**
     * Stores the code exactly as given, with no trimming or repository lookup; a null code leaves
     * the stored value untouched.
     */
    private fun setCountry(code: String?) {
        code?.let { kalueDataStore.setCountryCode(it) }
    }

    /**
     * Same lookup as setCountryCode, without storing anything.
     */
    private fun getCountryCodeMapper(code: String?): String =
        findCountry(code).code

    // The first two characters of the album code are the country code; otherwise the stored or default country is used.
    fun findCountry(albumCode: String?): CountryEntity = countryRepository.getCountryByCode(
        albumCode?.takeIf { it.length >= 2 }
            ?.substring(0..1) ?: kalueDataStore.getCountryCode() ?: countryRepository.getDefaultCountry().code
    )

    /**
     * If the system property is set, its value plus a trailing slash takes precedence over any
     * country. Otherwise it uses baseUrl, not url, of the stored country, falling back to the
     * repository default. No version path is appended, unlike the two builders below.
     */
    private fun getCountryBaseUrl() = System.getProperty("standin.base")?.let { "$it/" } ?:
        countryRepository.getCountryByCode(
            kalueDataStore.getCountryCode() ?: countryRepository.getDefaultCountry().code
        ).baseUrl

    /**
     * Example: with no property and code "FR12", findCountry picks the "FR" country and the result
     * is its url followed by "/1.16/". When the property is set, the country is ignored and
     * "/1.16/" follows the property value directly.
     */
    private fun getBaseUrlForCountry(countryCode: String?): String =
        (System.getProperty("standin.base") ?: findCountry(countryCode).url) + "/1.16/"

    /**
     * Unlike getBaseUrlForCountry, the code goes to the repository whole, without findCountry's
     * two-character trimming or its stored or default fallback.
     */
    private fun getVersionedApiUrl(countryCode: String?): String =
        (System.getProperty("standin.base") ?: countryRepository.getCountryByCode(countryCode.orEmpty()).url) + "/1.16/"

    private fun isCountrySupported(countryCode: String): Boolean =
        countryRepository.isCountrySupported(countryCode)

    /**
     * runBlocking holds the calling thread until the suspend lookup returns; a null user id
     * becomes an empty string.
     */
    private fun fetchUserId(): String = runBlocking {
        val getUserIdFromSessionUseCase = get<GetUserIdFromSessionUseCase>()
        getUserIdFromSessionUseCase.getUserId().orEmpty()
    }

    /**
     * NullableTokenProvider is invoked as a function, and its null result becomes an empty string.
     */
    private fun getUserSessionId(): String = get<NullableTokenProvider>()().orEmpty()

    private fun runCleanup() {
        get<UnitAction>()()
    }

    /**
     * Runs SimpleAction first, then ResetAction; each is resolved from Koin at call time.
     */
    private fun runStartupTasks() {
        get<SimpleAction>()()
        get<ResetAction>()()
    }

    /**
     * This is distinct from the Application.getAppVersion extension used in initKoin: it takes no
     * receiver and reads StringProvider from Koin, so it only works after startKoin.
     */
    private fun getAppVersion() = get<StringProvider>()()
    private fun setAuthToken(token: String) {
        get<TokenSetter>().setToken(token)
    }

    private fun triggerSync() {
        get<ReviewsManager>().incrementSessionCount()
    }

    private fun launchPhoneTracking(
        phoneId: String,
        countryCode: String
    ) {
        // Blocks the calling thread until InsertSessionIdUseCase has stored the phone id and
        // country code.
        runBlocking {
            storeValuePairs(phoneId, countryCode)
        }
    }

    private fun getHash(
        idGuest: String?,
        idAlbum: String?,
        appVersionName: String?
    ) = generateHash(idGuest.orEmpty(), idAlbum.orEmpty(), appVersionName.orEmpty())

    private fun getStringResource(application: Application, resource: Int) =
        application.getString(resource)

    /**
     * A null wedding date becomes "", so callers always receive a String.
     */
    private fun fetchWeddingDate(): String = runBlocking {
        // The use case is resolved on each call, and the whole lookup runs under runBlocking on
        // the caller's thread.
        val getAlbumNameUseCase = get<GetAlbumNameUseCase>()
        getAlbumNameUseCase() ?: ""
    }

    private suspend fun sendFields(fields: Map<String, String>) {
        // Any Throwable from registering the fields is caught and its stack trace printed, so
        // failures do not propagate out of logEvent's coroutine.
        try {
            get<RegisterDeviceTokenUseCase>().registerDeviceToken(fields)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private suspend fun storeValuePairs(
        phoneId: String,
        countryCode: String
    ) = get<InsertSessionIdUseCase>()(phoneId, countryCode)

    private fun setLocale(
        requestedLocale: Locale
    ) = get<LocaleSetter>().setLocale(requestedLocale)

    /**
     * Prefers the provider's locale and falls back to the JVM default locale when the provider
     * returns null.
     */
    private fun getDefaultLocale() = get<LocaleProvider>()() ?: Locale.getDefault()

    private fun logEvent(params: Map<String, String>) {
        // A new MainScope is created per call and the work runs on Dispatchers.IO. The caller
        // returns immediately and gets no result or error back.
        MainScope().launch(Dispatchers.IO) {
            sendFields(params)
        }
    }

    private suspend fun saveSession(sessionInput: SessionInput) {
        // convert, from the Converter supertype, maps the migration SessionInput to the
        // LocalSessionInput that InsertSessionUseCase accepts.
        get<InsertSessionUseCase>()(sessionInput.convert(LocalSessionInput::class))
    }

    private fun sendSessionInput(sessionInput: SessionInput) {
        // Blocks the caller until saveSession finishes, so the session callback returns only after
        // the insert completes.
        runBlocking {
            saveSession(sessionInput)
        }
    }
}
