/*
 * Supplies flag values from Firebase Remote Config. init chains three asynchronous steps: set
 * defaults, apply the fetch interval and timeout, then fetchAndActivate. It reports the fetch
 * result through onSuccess, or false at once when Google Play Services is unavailable. The getters
 * read from FirebaseRemoteConfig.getInstance() rather than the injected instance.
 */
package app.featureflags

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import config.RemoteConfigFlags
import logging.Logger

internal class RemoteConfigFlagsManager(
    private val remoteConfig: FirebaseRemoteConfig,
    private val isGooglePlayServicesAvailable: Boolean,
    private val minimumFetchIntervalInSeconds: Long,
    private val fetchTimeoutInSeconds: Long,
) : RemoteConfigFlags {
    override suspend fun init(onSuccess: (Boolean) -> Unit) {
        if (isGooglePlayServicesAvailable) {
            // runCatching covers only exceptions thrown while starting the chain; anything thrown
            // later inside the completion listeners is not caught here.
            runCatching {
                remoteConfig.setDefaultsAsync(defaultValues).addOnCompleteListener {
                    // addOnCompleteListener fires on success or failure, so each step starts even
                    // when the previous one failed.
                    remoteConfig
                        .setConfigSettingsAsync(
                            FirebaseRemoteConfigSettings.Builder()
                                .setMinimumFetchIntervalInSeconds(minimumFetchIntervalInSeconds)
                                .setFetchTimeoutInSeconds(this.fetchTimeoutInSeconds)
                                .build(),
                        ).addOnCompleteListener {
                            remoteConfig.fetchAndActivate().addOnCompleteListener {
                                Logger.tag(RemoteConfigFlagsManager::class.java.simpleName)
                                    .log("Fetch ${if (it.isSuccessful) "OK" else "Failed"}")
                                // Only the fetchAndActivate result reaches the caller; failures in
                                // the earlier steps are not reported separately.
                                onSuccess(it.isSuccessful)
                            }
                        }
                }
            }.getOrElse {
                Logger.tag(RemoteConfigFlagsManager::class.java.simpleName).log("Fetch $it")
                onSuccess(false)
            }
        } else {
            Logger.tag(RemoteConfigFlagsManager::class.java.simpleName).log("Google Play Services not available")
            onSuccess(false)
        }
    }

    /**
     * A missing key reads as 0, and any value of 0 or less falls back to 7.
     */
    override val photoMpxResolution: Int
        get() = getIntValue("photo_mpx_resolution").takeIf { it > 0 } ?: 7

    override val isWeddingWireForGuests: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean("is_wedding_wire_for_guests")

    override val customizedJointNewCountrySelector: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean("customized_joint_new_country_selector")

    /**
     * The Long is narrowed with toInt, so values outside the Int range wrap around.
     */
    private fun getIntValue(flag: String): Int = FirebaseRemoteConfig.getInstance().getLong(flag).toInt()
}
