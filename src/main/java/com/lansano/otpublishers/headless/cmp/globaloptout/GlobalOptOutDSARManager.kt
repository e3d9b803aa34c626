/*
 * Persists and schedules DSAR submissions made through the global opt-out flow, and tracks their
 * progress within an in-memory session held in process-wide companion state. submitDsarRequest
 * stores each request as JSON in shared preferences and then enqueues a network-constrained
 * WorkManager job that receives only the request id. While a session is active, request ids map to
 * their purpose ids, so callers can ask whether a purpose still has a pending request or has
 * already been granted. startSession must run before any of this tracking takes effect; every
 * session-gated query returns false or null otherwise. The helper object also pulls messages,
 * consent strings and opt-out data out of Retrofit responses and caches them in preferences.
 */
package com.lansano.otpublishers.headless.cmp.globaloptout

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.lansano.otpublishers.headless.Internal.Helper.DataHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.DefaultPreferences
import com.lansano.otpublishers.headless.Internal.Preferences.PreferencesProvider2
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.globaloptout.data.GlobalOptOutData
import org.json.JSONObject
import retrofit2.Response
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds no state of its own beyond the context and an optional SDK; all session tracking lives in
 * the companion, so every instance shares it.
 */
internal class GlobalOptOutDSARManager(
    private val context: Context,
    private val sdk: OTPublishersHeadlessSDK?
) {

    companion object {
        private const val TAG = "GlobalOptOutDSARManager"

        /**
         * Gates all session tracking: pending and granted sets are only written, and only read,
         * while this is true.
         */
        @Volatile
        private var sessionActive = false
        /**
         * Maps each request id to its purpose ids; an entry is added on submit during a session
         * and removed by completeRequest or removePendingRequest.
         */
        internal val pendingRequestPurposes = ConcurrentHashMap<String, Set<String>>()
        /**
         * Purpose ids whose requests completed in the current session; backed by a concurrent map
         * so workers and UI threads can update it together.
         */
        private val grantedPurposeIds: MutableSet<String> =
            Collections.newSetFromMap(ConcurrentHashMap())
        /**
         * Last interaction type recorded by resubmitPendingRequests; reported only while the
         * session is active.
         */
        private val interactionType = AtomicReference<String?>(null)
        /**
         * One-shot claim flag: the first successful compareAndSet in tryClaimGlobalOptOutUi wins
         * until a reset, new session or resubmit clears it.
         */
        private val uiClaimed = AtomicBoolean(false)

        /**
         * Builds a DSAR work request for the given request id that only runs
         * with a connected network, and enqueues it.
         */
        fun enqueueDsarWork(context: Context, requestId: String) {
            // The worker gets only the id under this key and must look up the full request saved
            // by saveDsarRequest.
            val inputData = Data.Builder()
                .putString("ot_cmp_dsar_request_id", requestId)
                .build()

            // Work waits until a connected network is available rather than failing offline.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<OTCMPDSARWorker>()
                .setInputData(inputData)
                .setConstraints(constraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 0, TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(context).enqueue(workRequest)
            OTLogger.debug(TAG, "Enqueued DSAR work request $requestId")
        }
    }

    /**
     * The request is saved to preferences before the work is enqueued, so the stored record
     * already exists when the worker looks it up by id.
     */
    fun submitDsarRequest(
        email: String,
        purposeIds: List<String>,
        globalOptOutData: GlobalOptOutData,
        requiresConsent: Boolean = false,
        otConsentString: String? = null
    ) {
        // Consent is saved only when this request requires it and a non-empty string was given; a
        // null sdk silently skips the save.
        if (requiresConsent && !otConsentString.isNullOrEmpty()) {
            sdk?.saveConsent(otConsentString)
        }

        // Read after saveConsent, so it reflects whatever worker id is stored at that point; null
        // when consent is not required.
        val consentWorkId = if (requiresConsent) {
            GlobalOptOutDsarHelper.getLastWorkerId(context)
        } else {
            null
        }

        // A random UUID keys both the stored record and the work input, so two submits with the
        // same email and purposes stay separate.
        val requestId = UUID.randomUUID().toString()

        // Copies the display texts from globalOptOutData into the stored request;
        // previousConsentId always starts null here.
        val dsarRequest = DSARRequest(
            requestId = requestId,
            email = email,
            purposeIds = purposeIds,
            confirmationMessage = globalOptOutData.confirmationMessage,
            submissionError = globalOptOutData.submissionError,
            instructionalMessage = globalOptOutData.instructionalMessage,
            communicationMedium = globalOptOutData.communicationMedium,
            submitButtonText = globalOptOutData.submitButtonText,
            closeButtonText = globalOptOutData.closeButtonText,
            cancelButtonText = globalOptOutData.cancelButtonText,
            inputValidationError = globalOptOutData.inputValidationError,
            consentWorkId = consentWorkId,
            previousConsentId = null,
            requiresConsent = requiresConsent
        )

        GlobalOptOutDsarHelper.saveDsarRequest(context, dsarRequest)
        enqueueDsarWork(context, requestId)
        // Outside a session the request is still saved and enqueued but is not tracked; for
        // example ["C1","C2"] becomes the set {C1, C2}.
        if (sessionActive) {
            pendingRequestPurposes[requestId] = purposeIds.toSet()
        }
    }

    /**
     * Stateless helpers that read and write the shared companion state and the CMP preference
     * stores.
     */
    object GlobalOptOutDsarHelper {
        /**
         * Chooses a preferences source from CMP mode and the multi-profile flag, then reads the
         * stored worker id; returns null when the key is absent.
         */
        fun getLastWorkerId(context: Context): String? {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE,
            )

            // The multi-profile flag is read from a file opened through PreferencesProvider2,
            // while the active profile id comes from the plain default-user file.
            val prefs = if (CmpConfig.isCmpMode) {
                val defaultPreferenceProvider = PreferencesProvider2(
                    context,
                    ".OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val otPublishersHeadlessDataUtils = defaultPreferenceProvider.getSharedPreferences()
                if (DataHelper.getBoolean(
                        false,
                        otPublishersHeadlessDataUtils,
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    // Falls back to an empty string when no active profile id is stored.
                    val activeProfileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(
                        "OTCMP",
                        Log.DEBUG,
                        "activeprofileId = $activeProfileId"
                    )
                    ActiveProfilePreferences(
                        context,
                        sharedPreferences,
                        activeProfileId
                    )
                } else sharedPreferences
            } else {
                val defaultPreferenceProvider = PreferencesProvider2(
                    context,
                    "OTT_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val otPublishersHeadlessDataUtils = defaultPreferenceProvider.getSharedPreferences()
                if (DataHelper.getBoolean(
                        false,
                        otPublishersHeadlessDataUtils,
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val domainProfileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    DefaultPreferences(context, sharedPreferences, domainProfileId)
                } else sharedPreferences
            }

            // Same key in every branch; only the backing preferences differ.
            return prefs.getString("OT_CMP_SDK_LAST_WORKER_ID", null)
        }

        /**
         * Returns the top-level "message", or else globalOptOutData.message, skipping blank
         * values; null if the body is missing or is not JSON.
         */
        fun extractApiMessage(response: Response<*>?): String? {
            val responseBody = try {
                // Error body is preferred over the success body; reading an OkHttp ResponseBody
                // consumes it, so a second read of the same response finds it empty.
                response?.errorBody()?.string() ?: response?.body() as String?
            } catch (e: Exception) {
                response?.body() as String?
            } ?: return null

            return try {
                val json = JSONObject(responseBody)
                // optString yields "" for a missing key, so the blank check makes absence fall
                // through; {"message":"","globalOptOutData":{"message":"Done"}} gives "Done".
                json.optString("message")
                    .takeIf { it.isNotBlank() }
                    ?: json.optJSONObject("globalOptOutData")
                        ?.optString("message")
                        ?.takeIf { it.isNotBlank() }
            } catch (e: Exception) {
                OTLogger.warn(TAG, "DSAR extractApiMessage - failed to parse JSON: ${e.message}")
                null
            }
        }

        /**
         * Clears all session state unconditionally and leaves the session inactive, unlike
         * startSession which reinitialises only when inactive.
         */
        fun resetSession() {
            sessionActive = false
            pendingRequestPurposes.clear()
            grantedPurposeIds.clear()
            interactionType.set(null)
            uiClaimed.set(false)
        }

        fun removeDsarRequest(context: Context, requestId: String) {
            val defaultPreferenceProvider = PreferencesProvider2(
                context,
                ".OT_CMP_DEFAULT_USER"
            )
            val prefs = defaultPreferenceProvider.getSharedPreferences()
            prefs.edit().remove("OT_CMP_DSAR_REQUEST_" + requestId).apply()
        }

        /**
         * Drops tracking without recording any grant.
         */
        fun removePendingRequest(requestId: String) {
            pendingRequestPurposes.remove(requestId)
        }

        /**
         * Removal happens even outside a session, but grants are recorded only while one is
         * active.
         */
        fun completeRequest(requestId: String, purposeIds: List<String>) {
            pendingRequestPurposes.remove(requestId)
            if (sessionActive) grantedPurposeIds.addAll(purposeIds)
        }

        /**
         * True if any pending request shares at least one purpose; pending {C1,C3} and query
         * [C3,C9] gives true.
         */
        fun hasPendingRequestForPurposes(purposeIds: List<String>): Boolean =
            sessionActive && pendingRequestPurposes.values.any { purposes ->
                purposes.any { purposeId -> purposeIds.contains(purposeId) }
            }

        /**
         * Any single overlap counts; always false outside a session even if grants were recorded
         * earlier.
         */
        fun hasGrantedPurpose(purposeIds: List<String>): Boolean =
            sessionActive && purposeIds.any { grantedPurposeIds.contains(it) }

        /**
         * Idempotent while active: a second call keeps the existing pending and granted sets.
         */
        fun startSession(context: Context?) {
            if (!sessionActive) {
                sessionActive = true
                pendingRequestPurposes.clear()
                grantedPurposeIds.clear()
                interactionType.set(null)
                uiClaimed.set(false)

                // If the UI flag was turned off but a linked category is still enabled, the flag
                // is set back to true for the new session; a null context skips this check.
                if (context != null && !shouldShowGlobalOptOutUI(context)) {
                    if (hasAnyLinkedCategoryEnabled(context)) {
                        setShouldShowGlobalOptOutUI(context, true)
                        OTLogger.log(TAG, Log.DEBUG, "startSession: Linked category still ON, reset shouldShowGlobalOptOutUI to true for new session")
                    }
                }
            }
        }

        fun isSessionActive(): Boolean = sessionActive

        /**
         * Returns true to exactly one caller per claim cycle; false for everyone when no session
         * is active.
         */
        fun tryClaimGlobalOptOutUi(): Boolean =
            sessionActive && uiClaimed.compareAndSet(false, true)

        /**
         * Tags stored pending requests whose purposes overlap the given ids with the interaction
         * type, so the worker can read it from the saved record.
         */
        fun resubmitPendingRequests(
            context: Context,
            purposeIds: ArrayList<String>,
            interactionType: String
        ) {
            // An empty list returns before touching the stored interaction type or the claim flag.
            if (purposeIds.isEmpty()) return

            if (sessionActive) {
                // Qualified with the class name because the parameter shadows the companion field
                // of the same name.
                GlobalOptOutDSARManager.interactionType.set(interactionType)
                // Re-opens the UI claim so the next tryClaimGlobalOptOutUi can succeed again.
                uiClaimed.set(false)
            }

            val matchingRequestIds = if (!sessionActive) {
                emptyList()
            } else {
                // Pending {r1:[C1], r2:[C2]} with purposeIds [C2] selects only r2.
                pendingRequestPurposes.entries.filter { (_, requestPurposeIds) ->
                    requestPurposeIds.any { purposeIds.contains(it) }
                }.map { it.key }
            }

            for (requestId in matchingRequestIds) {
                // Requests with no stored record or an unparsable one are skipped.
                val dsarRequest = loadDsarRequest(context, requestId) ?: continue

                // First writer wins: a request that already carries a deferred interaction type
                // keeps it.
                if (!dsarRequest.deferredConsentInteractionType.isNullOrEmpty()) continue

                // Writes a copy back under the same request id, replacing the stored record.
                saveDsarRequest(
                    context,
                    dsarRequest.copy(
                        deferredConsentInteractionType = interactionType
                    )
                )
            }
        }

        fun setShouldShowGlobalOptOutUI(context: Context, shouldShow: Boolean) {
            val defaultPreferenceProvider = PreferencesProvider2(
                context,
                ".OT_CMP_DEFAULT_USER"
            )
            val prefs = defaultPreferenceProvider.getSharedPreferences()
            prefs.edit {
                putBoolean("OT_CMP_SHOULD_SHOW_GLOBAL_OPT_OUT_UI", shouldShow)
            }
            OTLogger.debug(TAG, "DSAR setShouldShowGlobalOptOutUI - set to: $shouldShow")
        }

        /**
         * Resolves preferences the same way as getLastWorkerId and returns false when the flag has
         * never been written.
         */
        fun shouldShowGlobalOptOutUI(context: Context): Boolean {
            val sharedPreferences = context.getSharedPreferences(
                "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                Context.MODE_PRIVATE,
            )

            val prefs = if (CmpConfig.isCmpMode) {
                val defaultPreferenceProvider = PreferencesProvider2(
                    context,
                    ".OT_CMP_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val otPublishersHeadlessDataUtils = defaultPreferenceProvider.getSharedPreferences()
                if (DataHelper.getBoolean(
                        false,
                        otPublishersHeadlessDataUtils,
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log(
                        "OTCMP",
                        Log.DEBUG,
                        "activeprofileId = $activeProfileId"
                    )
                    ActiveProfilePreferences(
                        context,
                        sharedPreferences,
                        activeProfileId
                    )
                } else sharedPreferences
            } else {
                val defaultPreferenceProvider = PreferencesProvider2(
                    context,
                    "OTT_DEFAULT_USER",
                    Context.MODE_PRIVATE
                )
                val otPublishersHeadlessDataUtils = defaultPreferenceProvider.getSharedPreferences()
                if (DataHelper.getBoolean(
                        false,
                        otPublishersHeadlessDataUtils,
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val domainProfileId =
                        sharedPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    DefaultPreferences(context, sharedPreferences, domainProfileId)
                } else sharedPreferences
            }

            return prefs.getBoolean("OT_CMP_SHOULD_SHOW_GLOBAL_OPT_OUT_UI", false)
        }

        /**
         * Returns null outside a session even if a value was stored earlier.
         */
        fun getInteractionType(): String? = if (sessionActive) interactionType.get() else null

        /**
         * Returns the cached global opt-out JSON, or null when none is saved or reading fails.
         */
        fun getSavedDsarApiResponse(context: Context): String? {
            return try {
                val defaultPreferenceProvider = PreferencesProvider2(
                    context,
                    ".OT_CMP_DEFAULT_USER"
                )
                val prefs = defaultPreferenceProvider.getSharedPreferences()
                val response = prefs.getString("OT_CMP_DSAR_API_RESPONSE", null)
                OTLogger.debug(TAG, "DSAR getSavedDSARAPIResponse - retrieved saved response: $response")
                response
            } catch (e: Exception) {
                OTLogger.warn(
                    TAG,
                    "DSAR getSavedDSARAPIResponse - failed to retrieve: ${e.message}"
                )
                null
            }
        }

        /**
         * Reads the body the same way as extractApiMessage; a blank or missing otConsentString
         * yields null.
         */
        fun extractOtConsentString(response: Response<*>?): String? {
            val responseBody = try {
                response?.errorBody()?.string() ?: response?.body() as String?
            } catch (e: Exception) {
                response?.body() as String?
            } ?: return null

            OTLogger.debug(TAG, "DSAR extractOtConsentString - response body: $responseBody")

            return try {
                val json = JSONObject(responseBody)
                val otConsentString = json.optString("otConsentString").takeIf { it.isNotBlank() }
                OTLogger.debug(TAG, "DSAR extractOtConsentString - extracted otConsentString: $otConsentString")
                otConsentString
            } catch (e: Exception) {
                OTLogger.warn(TAG, "DSAR extractOtConsentString - failed to parse JSON: ${e.message}")
                null
            }
        }

        /**
         * Returns storageKeys.OT_GlobalOptOut re-serialised as a JSON string;
         * {"storageKeys":{"OT_GlobalOptOut":{"a":1}}} gives "{"a":1}".
         */
        fun extractGlobalOptOutData(response: Response<*>?): String? {
            val responseBody = try {
                response?.errorBody()?.string() ?: response?.body() as String?
            } catch (e: Exception) {
                response?.body() as String?
            } ?: return null

            OTLogger.debug(TAG, "DSAR extractGlobalOptOutData - response body: $responseBody")

            return try {
                val json = JSONObject(responseBody)
                OTLogger.debug(TAG, "DSAR extractGlobalOptOutData - JSON keys: ${json.keys()}")
                
                // Extract OT_GlobalOptOut data
                val storageKeys = json.optJSONObject("storageKeys")
                OTLogger.debug(TAG, "DSAR extractGlobalOptOutData - storageKeys: $storageKeys")
                
                // Missing storageKeys or OT_GlobalOptOut each log a warning and return null.
                if (storageKeys != null) {
                    OTLogger.debug(TAG, "DSAR extractGlobalOptOutData - storageKeys keys: ${storageKeys.keys()}")

                    val globalOptOut = storageKeys.optJSONObject("OT_GlobalOptOut")
                    OTLogger.debug(TAG, "DSAR extractGlobalOptOutData - globalOptOut: $globalOptOut")

                    if (globalOptOut != null) {
                        OTLogger.debug(TAG, "DSAR extractGlobalOptOutData - globalOptOut keys: ${globalOptOut.keys()}")
                        val globalOptOutData = globalOptOut.toString().takeIf { it.isNotBlank() }
                        OTLogger.debug(TAG, "DSAR extractGlobalOptOutData - extracted globalOptOutData: $globalOptOutData")
                        globalOptOutData
                    } else {
                        OTLogger.warn(TAG, "DSAR extractGlobalOptOutData - globalOptOut is null")
                        null
                    }
                } else {
                    OTLogger.warn(TAG, "DSAR extractGlobalOptOutData - storageKeys is null")
                    null
                }
            } catch (e: Exception) {
                OTLogger.warn(TAG, "DSAR extractGlobalOptOutData - failed to parse JSON: ${e.message}")
                null
            }
        }

        /**
         * Null or empty input leaves any previously saved response untouched.
         */
        fun saveDsarApiResponse(context: Context, globalOptOutData: String?) {
            if (globalOptOutData.isNullOrEmpty()) {
                OTLogger.debug(TAG, "DSAR saveDSARAPIResponse - globalOptOutData is null or empty, skipping save")
                return
            }
            
            // Write failures are logged and swallowed, so callers cannot tell whether the save
            // happened.
            try {
                val defaultPreferenceProvider = PreferencesProvider2(
                    context,
                    ".OT_CMP_DEFAULT_USER"
                )
                val prefs = defaultPreferenceProvider.getSharedPreferences()
                prefs.edit {
                    putString("OT_CMP_DSAR_API_RESPONSE", globalOptOutData)
                }
                OTLogger.debug(TAG, "saveDSARAPIResponse : $globalOptOutData")
            } catch (e: Exception) {
                OTLogger.warn(
                    TAG,
                    "saveDSARAPIResponse - failed to save: ${e.message}"
                )
            }
        }

        /**
         * Empty input is ignored; unlike saveDsarApiResponse, exceptions here are not caught.
         */
        fun saveOtConsentString(context: Context, otConsentString: String?) {
            if (otConsentString.isNullOrEmpty()) {
                OTLogger.debug(TAG, "DSAR saveOtConsentString - otConsentString is null or empty, skipping save")
                return
            }

            val defaultPreferenceProvider = PreferencesProvider2(
                context,
                ".OT_CMP_DEFAULT_USER"
            )
            val prefs = defaultPreferenceProvider.getSharedPreferences()
            prefs.edit {
                putString("OT_CMP_OT_CONSENT_STR", otConsentString)
            }
            OTLogger.debug(TAG, "DSAR saveOtConsentString - saved otConsentString: $otConsentString")
        }

        /**
         * Returns true when any given purpose currently has consent status 1 from
         * getConsentStatusForGroupId; [C1,C2] with statuses 0 and 1 gives true.
         */
        fun hasCategoryChangedFromOnToOff(purposeIds: List<String>, context: Context): Boolean {
            if (purposeIds.isEmpty()) {
                OTLogger.warn(TAG, "DSAR hasCategoryChangedFromOnToOff - PurposeIds empty")
                return false
            }

            // A fresh SDK instance is built on each call; if construction throws, the result is
            // false.
            val currentSdk = try {
                OTPublishersHeadlessSDK(context)
            } catch (e: Exception) {
                OTLogger.warn(
                    TAG,
                    "Failed to create OTPublishersHeadlessSDK: ${e.message}",
                )
                return false
            }

            return purposeIds.any { purposeId ->
                val currentStatus = currentSdk.getConsentStatusForGroupId(purposeId)
                currentStatus == 1
            }
        }

        /**
         * True only when every purpose reads 0 from getPurposeConsentLocal; statuses 0,0 give
         * true, 0,1 give false.
         */
        fun areAllPurposesOptedOut(purposeIds: List<String>, context: Context): Boolean {
            // An empty list counts as not opted out, even though all() over nothing would be true.
            if (purposeIds.isEmpty()) {
                OTLogger.warn(TAG, "DSAR PurposeIds empty")
                return false
            }

            val currentSdk = try {
                OTPublishersHeadlessSDK(context)
            } catch (e: Exception) {
                OTLogger.warn(
                    TAG,
                    "Failed to create OTPublishersHeadlessSDK: ${e.message}",
                )
                // Failure to build the SDK is treated as everything opted out, the opposite of
                // hasCategoryChangedFromOnToOff.
                return true
            }

            return purposeIds.all { purposeId ->
                val currentStatus = currentSdk.getPurposeConsentLocal(purposeId)
                currentStatus == 0
            }
        }

        /**
         * Returns true when at least one linked category of the saved global opt-out
         * configuration currently has consent status 1 (enabled).
         */
        fun hasAnyLinkedCategoryEnabled(context: Context): Boolean {
            return try {
                // No saved configuration, no linked categories, or any exception during evaluation
                // all yield false.
                val config = GlobalOptOutData.GlobalOptOutLoader.fromSavedConfig(context) ?: return false
                val linkedCategoryIds = config.linkedCategories.map { it.id }
                if (linkedCategoryIds.isEmpty()) return false

                val currentSdk = OTPublishersHeadlessSDK(context)
                linkedCategoryIds.any { categoryId ->
                    currentSdk.getConsentStatusForGroupId(categoryId) == 1
                }
            } catch (e: Exception) {
                OTLogger.warn(
                    TAG,
                    "hasAnyLinkedCategoryEnabled - failed to evaluate: ${e.message}"
                )
                false
            }
        }

        /**
         * Key is "OT_CMP_DSAR_REQUEST_" plus the request id, so saving the same id again
         * overwrites the earlier record.
         */
        fun saveDsarRequest(context: Context, dsarRequest: DSARRequest) {
            val defaultPreferenceProvider = PreferencesProvider2(
                context,
                ".OT_CMP_DEFAULT_USER"
            )
            val prefs = defaultPreferenceProvider.getSharedPreferences()

            prefs.edit {
                putString(
                    "OT_CMP_DSAR_REQUEST_" + dsarRequest.requestId,
                    dsarRequest.toJson().toString()
                )
            }
        }

        /**
         * Returns null when nothing is stored under the id or when the stored JSON fails to parse.
         */
        fun loadDsarRequest(context: Context, requestId: String): DSARRequest? {
            val defaultPreferenceProvider = PreferencesProvider2(
                context,
                ".OT_CMP_DEFAULT_USER"
            )
            val prefs = defaultPreferenceProvider.getSharedPreferences()

            val jsonStr =
                prefs.getString("OT_CMP_DSAR_REQUEST_" + requestId, null) ?: return null
            return try {
                DSARRequest.DsarRequestParser.fromJson(JSONObject(jsonStr))
            } catch (e: Exception) {
                OTLogger.warn(TAG, "Failed to load DSAR request $requestId: ${e.message}")
                null
            }
        }
    }
}
