/*
 * Sets up the application process: it builds the Dagger graph for activity and fragment injection
 * and for data binding, starts Koin, and initializes third-party SDKs, fonts, language and Realm
 * in one fixed sequence in onCreate. Both Dagger and Koin are used at once. Dagger fills the
 * injector fields. Koin supplies the analytics and preference-migration use cases, which are
 * resolved lazily and therefore only work after initKoin. After migrating shared preferences, the
 * app listens to six preference files and forwards every key change, tagged with its file, to
 * updateSharedPreferencesUseCase.
 */
package net.wellavik.android.wedshoots.presentation

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.webkit.WebView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.multidex.MultiDexApplication

import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasActivityInjector
import dagger.android.support.HasSupportFragmentInjector

import io.branch.referral.Branch
import io.realm.Realm

import javax.inject.Inject

import net.wellavik.android.wedshoots.commons.util.CommonUtils
import net.wellavik.android.wedshoots.di.AppComponent
import net.wellavik.android.wedshoots.di.DaggerAppComponent
import net.wellavik.android.wedshoots.di.DaggerBindingComponent
import net.wellavik.android.wedshoots.language.ChangeLanguageUtils
import net.wellavik.android.wedshoots.util.FirebaseManager
import net.wellavik.android.wedshoots.util.FlipperInitializer
import net.wellavik.android.wedshoots.util.MyActivityLifecycleCallbacks
import net.wellavik.android.wedshoots.util.ResetAlbumsHelper
import net.wellavik.android.wedshoots.util.TypefaceUtil
import net.wellavik.wedshoots.features.onboarding.onBoardingModule
import net.wellavik.wedshoots.features.share_album.shareAlbumModule
import net.wellavik.wedshoots.kits.preferences.preferencesModule
import net.wellavik.wedshoots.migrator.migratorModule
import net.wellavik.wedshoots.migrator.domain.entities.SharedPreferencesFile
import net.wellavik.wedshoots.migrator.usecases.migratesharedpreferences.MigrateSharedPreferencesUseCase
import net.wellavik.wedshoots.migrator.usecases.updatesharedpreferences.UpdateSharedPreferencesUseCase
import net.wellavik.wedshoots.modules.analytics.analyticsModule
import net.wellavik.wedshoots.modules.analytics.usecases.AnalyticsStartUseCase
import net.wellavik.wedshoots.modules.country.di.countryModule

import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class WedshootsApplication : MultiDexApplication(), HasActivityInjector,
    HasSupportFragmentInjector {

    /**
     * Stays null until onCreate builds it. It is then used both to inject this class and as the
     * parent of the data-binding component.
     */
    var appComponent: AppComponent? = null

    /**
     * Assigned by appComponent.inject in onCreate. activityInjector called before that would hit
     * an uninitialized lateinit and throw.
     */
    @Inject
    lateinit var dispatchingActivityInjector: DispatchingAndroidInjector<Activity>

    /**
     * Filled by the same inject call as the activity injector and returned by
     * supportFragmentInjector.
     */
    @Inject
    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>

    /**
     * Koin's inject delegates resolve on first access from the global Koin context, so none of
     * these three may be read before initKoin has called startKoin.
     */
    val analyticsInit: AnalyticsStartUseCase by inject()
    val migrateSharedPreferences: MigrateSharedPreferencesUseCase by inject()
    val updateSharedPreferencesUseCase: UpdateSharedPreferencesUseCase by inject()

    init {
        // Assigned in the constructor, so instance is usable before onCreate runs, although the
        // Dagger and Koin graphs are not ready until later.
        instance = this
    }

    override fun onCreate() {
        super.onCreate()
        initTimber()
        FirebaseManager.initializeFirebase(this)
        ResetAlbumsHelper.manageResetAlbumsViaAPI(applicationContext)
        appComponent = DaggerAppComponent.builder().application(this).build()
        // Injection must come after the build and before the binding component is created, because
        // that component takes the same appComponent.
        appComponent!!.inject(this)
        DataBindingUtil.setDefaultComponent(DaggerBindingComponent.builder().appComponent(appComponent!!).build())
        Branch.getAutoInstance(this)
        registerActivityLifecycleCallbacks(MyActivityLifecycleCallbacks())
        manageFonts()
        ChangeLanguageUtils.checkLanguage(this)
        initRealm()
        // Koin is started here, ahead of initMigrator and analyticsInit, because both read
        // Koin-injected properties.
        initKoin()
        initMigrator()
        analyticsInit()
        FlipperInitializer.init(this)
        WebView.setWebContentsDebuggingEnabled(false)
    }

    /**
     * Three default typeface styles are swapped for bundled font files; SERIF and SANS_SERIF both
     * map to the regular file.
     */
    fun manageFonts() {
        TypefaceUtil.overrideStyle(this, TypefaceUtil.Style.SERIF, "OpenSans.ttf")
        TypefaceUtil.overrideStyle(this, TypefaceUtil.Style.SANS_SERIF, "OpenSans.ttf")
        TypefaceUtil.overrideStyle(this, TypefaceUtil.Style.DEFAULT_BOLD, "OpenSans-Bold.ttf")
    }

    fun initRealm() {
        Realm.init(this)
    }

    private fun initKoin() {
        // Koin allows a single global start per process; onCreate running once per process is what
        // keeps this from being called twice.
        startKoin {
            androidLogger()
            androidContext(applicationContext)
            modules(
                listOf(
                    preferencesModule,
                    analyticsModule,
                    countryModule(
                        "api",
                        "www",
                        "m",
                        CommonUtils.isWeddingWireForGuestFlavor()
                    ),
                    onBoardingModule,
                    migratorModule,
                    shareAlbumModule
                )
            )
        }
    }

    private fun initMigrator() {
        // The listeners are registered only after this call returns. Any preference writes the
        // migration makes synchronously therefore do not reach updateSharedPreferencesUseCase.
        migrateSharedPreferences()
        PreferenceManager.getDefaultSharedPreferences(baseContext)
            .registerOnSharedPreferenceChangeListener(onDefaultSharedPreferenceChangeListener)
        // Each named file gets its own listener so that the change can be tagged with the matching
        // SharedPreferencesFile constant.
        baseContext.getSharedPreferences("Analytics", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(onAnalyticsSharedPreferenceChangeListener)
        baseContext.getSharedPreferences("AppInfo", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(onAppInfoSharedPreferenceChangeListener)
        baseContext.getSharedPreferences("Credentials", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(onCredentialsSharedPreferenceChangeListener)
        baseContext.getSharedPreferences("Session", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(onSessionSharedPreferenceChangeListener)
        baseContext.getSharedPreferences("Usage", Context.MODE_PRIVATE)
            .registerOnSharedPreferenceChangeListener(onUsageSharedPreferenceChangeListener)
    }

    override fun activityInjector(): AndroidInjector<Activity> {
        return dispatchingActivityInjector
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return dispatchingFragmentInjector
    }

    private fun initTimber() {
    }

    companion object {

        @JvmField
        var firstOpenWithInternet = false

        lateinit var instance: WedshootsApplication
            /**
             * The private setter limits assignment to this class, which happens once in the init
             * block.
             */
            private set
    }

    /**
     * The listeners are held in properties because SharedPreferences keeps registered listeners
     * only weakly. A lambda passed inline could be collected and silently stop firing. These
     * properties are initialized during construction, before onCreate registers them.
     */
    private val onDefaultSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            updateSharedPreferencesUseCase(SharedPreferencesFile.DEFAULT, sharedPreferences, key)
        }

    private val onAnalyticsSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            updateSharedPreferencesUseCase(SharedPreferencesFile.ANALYTICS, sharedPreferences, key)
        }

    private val onAppInfoSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            updateSharedPreferencesUseCase(SharedPreferencesFile.APP_INFO, sharedPreferences, key)
        }

    private val onCredentialsSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            updateSharedPreferencesUseCase(SharedPreferencesFile.CREDENTIALS, sharedPreferences, key)
        }

    private val onSessionSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            updateSharedPreferencesUseCase(SharedPreferencesFile.SESSION, sharedPreferences, key)
        }

    private val onUsageSharedPreferenceChangeListener =
        SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
            updateSharedPreferencesUseCase(SharedPreferencesFile.USAGE, sharedPreferences, key)
        }
}
