/*
 * Sets up the app when its process starts. onCreate runs a fixed startup sequence of injected
 * components and then sets edge-to-edge display for two activity lists looked up by name from
 * Koin. Every dependency uses Koin's lazy `by inject()`, so each is resolved on first access,
 * which happens after initKoin() in initializeStartup.
 */
package com.lorlera.android.gpguest.application

import android.app.Application
import android.os.Build
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.prepareEdgeToEdge
import com.bravatec.android.lib.design_system.classes.EmojiCompatInitializer
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpHeader
import app.countries3.CountryRepository
import app.di.KoinManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.lifecycle.HttpListenerCallbacks
import app.lifecycle.KoinLifecycleCallbacks
import app.locale.AppLocaleManager
import migration.Migration
import app.notifications.FirebasePushInitializer
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import app.lanbeto.UploadQueueController
import preferences.PreferencesRepository
import app.cmp.TrackingStarter

class GPGuestApplication :
    Application(),
    KoinManager,
    FirebasePushInitializer {

    override val appLocaleManager: AppLocaleManager by inject()
    override val countryRepository: CountryRepository by inject()
    override val kalueDataStore: PreferencesRepository by inject()
    /**
     * Two HttpClient bindings told apart by qualifier: the API client gets an auth header, and the
     * web client gets app and OS version headers.
     */
    val apiHttpClient: HttpClient by inject(named("apiHttpClient"))
    val webHttpClient: HttpClient by inject(named("webHttpClient"))

    // Resolved with the API client's listeners as parameters.
    private val httpListenerCallbacks: HttpListenerCallbacks by inject { parametersOf(apiHttpClient.httpClientListeners) }
    private val httpHeaderAuthKey: String by inject(named("httpHeaderAuthKey"))
    private val uploadQueueController: UploadQueueController by inject()
    private val migration: Migration by inject()
    private val koinLifecycleCallbacks: KoinLifecycleCallbacks by inject()
    private val trackingStarter: TrackingStarter by inject()

    override fun onCreate() {
        super.onCreate()
        initializeStartup()
        prepareEdgeToEdge(
            get(named("fullScreenActivities")),
            get(named("coloredStatusBarActivities")),
        )
    }

    /**
     * Order matters: initKoin() runs before trackingStarter, migration and the other injected
     * properties are first read.
     */
    private fun initializeStartup() {
        initPushNotifications()
        initKoin()
        trackingStarter.start()
        initializeHooks()
        migration.migrate()
        registerLifecycleCallbacks()
        configureHeaders()
        EmojiCompatInitializer().setUp(this)
        prepareQueue()
    }

    fun configureHeaders() {
        // The Basic credential is the injected key as it stands, with no encoding applied here.
        apiHttpClient.setHeader(HttpHeader("Authorization", "Basic $httpHeaderAuthKey"))
        // Reading httpListenerCallbacks here also resolves apiHttpClient, whose listeners are
        // passed as its parameters.
        registerActivityLifecycleCallbacks(httpListenerCallbacks)
        webHttpClient.setHeader(HttpHeader("x-app-wedshoots-android", getAppVersion()))
        webHttpClient.setHeader(HttpHeader("x-app-wedshoots-android-version", Build.VERSION.RELEASE))
    }

    fun registerLifecycleCallbacks() {
        appLocaleManager.applySavedLocale(this)
        // On API levels below 34 (Upside Down Cake), the Koin lifecycle callbacks are never
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            registerActivityLifecycleCallbacks(koinLifecycleCallbacks)
        }
    }

    fun initializeHooks() = Unit

    fun prepareQueue() {
        // This is fire-and-forget on a new IO scope, so onCreate returns without waiting for the
        // queue to clear.
        CoroutineScope(Dispatchers.IO).launch {
            uploadQueueController.clearQueue()
        }
    }
}
