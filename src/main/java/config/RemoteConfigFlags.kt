package config

/**
 * Values read from remote config. init fetches and activates them and reports, through onSuccess,
 * whether the fetch worked; the values can be read before that, and then come from the defaults.
 */
interface RemoteConfigFlags {
    suspend fun init(onSuccess: (Boolean) -> Unit)

    val photoMpxResolution: Int

    val isWeddingWireForGuests: Boolean

    val customizedJointNewCountrySelector: Boolean
}
