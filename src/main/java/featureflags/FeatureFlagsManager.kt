package featureflags

/**
 * Feature flags of the app. init starts the flag client and reports, through onSuccess, whether
 * the flags are ready.
 */
interface FeatureFlagsManager {
    suspend fun init(onSuccess: (Boolean) -> Unit)

    val isUgcControlEnabled: Boolean

    val hasUserContainerPersistence: Boolean

    val hasHomeContainerPersistence: Boolean

    val isGuestListFirstAlbumTab: Boolean
}
