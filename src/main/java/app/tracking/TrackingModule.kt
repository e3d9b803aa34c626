package app.tracking

import android.view.View
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import app.cmp.CmpManager
import app.cmp.TrackingStarter
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.album2.FatalErrorUtilsManager
import app.album2.FatalErrorUtilsManagerImpl
import app.album2.KeyboardVisibilityDetector
import app.album2.OneTrustCmpManager
import app.album2.TrackingConsentApplier
import org.koin.dsl.bind
import org.koin.dsl.module
import net.wellavik.guests.cpp.KaluesProvider

/**
 * Creates the Koin module with the tracking definitions: fatal error utils, keyboard visibility detection,
 * the CMP consent manager and the tracking consent applier.
 *
 * @param appsFlyerTrackingLibrary The tracking library used for AppsFlyer.
 * @param firebaseTrackingLibrary The tracking library used for Firebase.
 * @param comscoreTrackingLibrary The tracking library used for Comscore.
 * @param isDebug Boolean indicating if debug mode is active
 * @return Configured Koin module containing the tracking definitions.
 */
fun createTrackingModule(
    appsFlyerTrackingLibrary: TrackingLibrary,
    firebaseTrackingLibrary: TrackingLibrary,
    comscoreTrackingLibrary: TrackingLibrary,
    isDebug: Boolean,
): Module = module() {
    registerDefinitions(appsFlyerTrackingLibrary, firebaseTrackingLibrary, comscoreTrackingLibrary, isDebug)
}

/**
 * Registers all tracking-related definitions in the module.
 */
private fun Module.registerDefinitions(
    appsFlyerTrackingLibrary: TrackingLibrary,
    firebaseTrackingLibrary: TrackingLibrary,
    comscoreTrackingLibrary: TrackingLibrary,
    isDebug: Boolean,
) {
    // A factory builds a new manager on every request. Definitions named "isAlbumOwner" and
    // "logOut" must exist in a loaded module, or resolution fails here.
    factory { createAlbumOwnerActions(this) } bind FatalErrorUtilsManager::class

    // The caller must pass the View as a parameter at each lookup, giving one detector per view.
    factory { (view: View) -> KeyboardVisibilityDetector(view) }

    // A single, so every lookup of CmpManager shares one instance.
    single { createOneTrustConsent(this) } bind CmpManager::class

    // A single created on first request. It holds the three libraries and the debug flag passed to
    // createTrackingModule.
    single {
        createTrackingService(
            this,
            appsFlyerTrackingLibrary,
            firebaseTrackingLibrary,
            comscoreTrackingLibrary,
            isDebug
        )
    } bind TrackingStarter::class
}

/**
 * Builds the [FatalErrorUtilsManagerImpl] from the functions registered as "isAlbumOwner" and "logOut".
 *
 * @param scope Koin scope
 */
private fun createAlbumOwnerActions(scope: Scope): FatalErrorUtilsManagerImpl {
    // Function types are told apart only by these qualifiers, so the names must match their
    // registrations exactly.
    val isAlbumOwner = scope.get<() -> Boolean>(named("isAlbumOwner"))
    val logOut = scope.get<() -> Unit>(named("logOut"))

    return FatalErrorUtilsManagerImpl(isAlbumOwner, logOut)
}

/**
 * Provide the OneTrustConsent implementation for CMP management.
 *
 * @param scope Koin scope
 */
private fun createOneTrustConsent(scope: Scope): OneTrustCmpManager {
    // The language lambda may return null.
    return OneTrustCmpManager(
        context = scope.get(),
        oneTrustDomainId = KaluesProvider.oneTrustDomainIdPro("wedshoots"),
        appLanguageCode = scope.get<() -> String>(named("appLanguageCode"))
    )
}

/**
 * Provide the TrackingConsentApplier for managing third-party tracking initialization and consent flow.
 *
 * @param scope Koin scope
 */
private fun createTrackingService(
    scope: Scope,
    appsFlyerTrackingLibrary: TrackingLibrary,
    firebaseTrackingLibrary: TrackingLibrary,
    comscoreTrackingLibrary: TrackingLibrary,
    isDebug: Boolean
) = TrackingConsentApplier(
    cmpManager = scope.get(),
    appsFlyerTrackingLibrary = appsFlyerTrackingLibrary,
    firebaseTrackingLibrary = firebaseTrackingLibrary,
    comscoreTrackingLibrary = comscoreTrackingLibrary,
    isDebug = isDebug
)
