package session

import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.lorlera.android.core.migration.models.SessionInput
import org.koin.core.module.Module

/**
 * The Migration that moves the session kept by the older version of the app (in the given
 * preference files) into the current session store.
 */
fun sessionFeatureModule(
    privatePreferencesName: String,
    analyticsPreferencesName: String,
    appInfoPreferencesName: String,
    sessionPreferencesName: String,
    usagePreferencesName: String,
    insertSession: (SessionInput) -> Unit,
    insertSessionId: (phoneId: String, countryCode: String) -> Unit,
    analyticsUtils: AnalyticsUtils,
): Module = module.createModule(
    privatePreferencesName,
    analyticsPreferencesName,
    appInfoPreferencesName,
    sessionPreferencesName,
    usagePreferencesName,
    insertSession,
    insertSessionId,
    analyticsUtils,
)
