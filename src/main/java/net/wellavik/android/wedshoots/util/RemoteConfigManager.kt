/*
 * Fetches Firebase Remote Config values after a delay and reads them back as typed values.
 * fetchValues chains an RxJava timer into fetch, which sets defaults, fetches only when Google
 * Play Services is available, and activates the results on success. Every path in fetch completes
 * rather than errors, so the caller's callback runs after each attempt, whether or not it
 * succeeded. Getters read the shared FirebaseRemoteConfig instance and return the defaults until
 * an activation lands.
 */
package net.wellavik.android.wedshoots.util

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

object RemoteConfigManager {

    /**
     * Set from the success of the last fetch task. It is left unchanged when Play Services is
     * unavailable, so it stays false if no fetch has run.
     */
    @JvmStatic
    var fetched = false
    private val timeOut: Long = 12000

    private val listAsFirstAlbumTab = "list_as_first_album_tab"

    @JvmStatic
    fun fetchValues(context: Context, delayInSeconds: Long, actionAfterTerminate: () -> Unit) {
        // fetch(...) is evaluated here as an argument, so its defaults are set at once, while the
        // Firebase request inside Completable.create starts only after the delay. The returned
        // Disposable is not kept.
        Completable.timer(delayInSeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .andThen(RemoteConfigManager.fetch(FirebaseRemoteConfig.getInstance(), context))
                .doAfterTerminate { actionAfterTerminate() }
                .subscribe()
    }

    private fun fetch(remoteConfig: FirebaseRemoteConfig, context: Context): Completable {

        remoteConfig.setDefaultsAsync(defaultMap())

        return Completable.create { completableSubscriber ->

            if (FirebaseTokenManager.isGooglePlayServicesAvailable(context)) {
                remoteConfig.fetch(timeOut)
                        .addOnCompleteListener {

                            // Values are activated only on success, so a failed fetch leaves the
                            // previously active values, or the defaults, in place.
                            fetched = it.isSuccessful
                            if (fetched) {
                                Timber.d("Fetch Succeeded")
                                remoteConfig.activate()
                            } else {
                                Timber.e("Fetch Failed")
                            }

                            // The Completable completes on failure too, so doAfterTerminate in
                            // fetchValues still runs the callback.
                            completableSubscriber.onComplete()
                        }
            } else {
                completableSubscriber.onComplete()
            }

        }
                .subscribeOn(Schedulers.io())
                .onErrorComplete()
    }

    /**
     * Until a fetched value is activated, listAsFirstAlbumTab() returns false from this map.
     */
    private fun defaultMap(): Map<String, Boolean> {
        return mapOf(
                listAsFirstAlbumTab to false
        )
    }

    private fun enableDeveloperMode(remoteConfig: FirebaseRemoteConfig): FirebaseRemoteConfigSettings {
        val configSettings = FirebaseRemoteConfigSettings.Builder()
                .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        return configSettings
    }

    // Reads a remote config value typed by the reified type parameter
    private inline fun <reified T> getRemoteConfig(key: String): T {
        // Dispatches on the reified class: for example, T = Boolean picks getBoolean(key). Any
        // other type, such as Int, throws AbstractMethodError at runtime, not at compile time.
        return when (T::class) {
            String::class -> {
                FirebaseRemoteConfig.getInstance().getString(key)
            }
            Boolean::class -> {
                FirebaseRemoteConfig.getInstance().getBoolean(key)
            }
            Double::class -> {
                FirebaseRemoteConfig.getInstance().getDouble(key)
            }
            Long::class -> {
                FirebaseRemoteConfig.getInstance().getLong(key)
            }
            FirebaseRemoteConfigValue::class -> {
                FirebaseRemoteConfig.getInstance().getValue(key)
            }
            else -> {
                throw AbstractMethodError("${T::class} not supported")
            }
        } as T
    }

    @JvmStatic
    fun listAsFirstAlbumTab(): Boolean {
        // T is inferred as Boolean from the return type.
        return getRemoteConfig(listAsFirstAlbumTab)
    }

}
