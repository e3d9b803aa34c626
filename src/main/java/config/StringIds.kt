package config

import net.wellavik.android.wedshoots.R

/**
 * Stand-in written for the missing resource-id holder: R values read by FeatureFlagsManagerImpl.kt.
 */
object StringIds {

    val unleashApiKey = R.string.unleash_api_key
}
