package tracking

import app.tracking.createTrackingModule
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import org.koin.core.module.Module

/** Consent (CmpManager), the TrackingStarter that applies it to the trackers, and their helpers. */
fun trackingFeatureModule(
    appsFlyerTrackingLibrary: TrackingLibrary,
    firebaseTrackingLibrary: TrackingLibrary,
    comscoreTrackingLibrary: TrackingLibrary,
    isDebug: Boolean,
): Module = createTrackingModule(appsFlyerTrackingLibrary, firebaseTrackingLibrary, comscoreTrackingLibrary, isDebug)
