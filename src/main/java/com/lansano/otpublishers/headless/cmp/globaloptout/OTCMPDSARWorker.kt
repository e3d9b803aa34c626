/*
 * A WorkManager worker that sends a stored global opt-out data request to the CMP DSAR endpoint
 * and reports the outcome with a toast. doWork reads the request id from the input data and loads
 * the saved request. If the request needs consent, it polls WorkManager until the matching
 * consent-logging work finishes. It then checks that linked purposes are still opted out and calls
 * submitDsarRequest. That method saves an incremented attempt count before each network call, then
 * either completes, gives up, or returns retry. finishRequest can trigger deferred consent once
 * per request and pair the saved request with the new consent work, so the retried run waits for
 * it.
 */
package com.lansano.otpublishers.headless.cmp.globaloptout

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.work.ListenableWorker.Result
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.lansano.otpublishers.headless.Internal.Helper.DataHelper
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.Internal.Preferences.ActiveProfilePreferences
import com.lansano.otpublishers.headless.Internal.Preferences.DefaultPreferences
import com.lansano.otpublishers.headless.Internal.Preferences.ProfilePreferences
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.cmp.CmpConfig
import com.lansano.otpublishers.headless.cmp.api.CmpApiClient
import com.lansano.otpublishers.headless.cmp.api.HttpStatusUtils
import com.lansano.otpublishers.headless.cmp.globaloptout.GlobalOptOutDSARManager.GlobalOptOutDsarHelper
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.TimeUnit

class OTCMPDSARWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    /**
     * Steps run in a fixed order: load the request, wait for consent if needed, recheck the linked
     * purposes, then submit. A missing id or missing saved request fails with no retry, because a
     * rerun could not find it either.
     */
    override fun doWork(): Result {
        OTLogger.info(TAG, "DSAR worker doWork")
        val requestId = inputData.getString("ot_cmp_dsar_request_id")
        if (requestId.isNullOrEmpty()) {
            OTLogger.error(TAG, "DSAR request id missing")
            return Result.failure()
        }

        val request = GlobalOptOutDsarHelper.loadDsarRequest(applicationContext, requestId)
            ?: run {
                OTLogger.error(TAG, "DSAR request not found for $requestId")
                return Result.failure()
            }

        // The wait lasts at most 60 seconds and polls about once a second, each poll bounded by a
        // 2-second lookup per id. Running out of time returns retry rather than submitting without
        // consent.
        if (request.requiresConsent) {
            // Wait for the consent logging work tied to this request to finish before submitting.
            val workManager = WorkManager.getInstance(applicationContext)
            val consentWaitStart = System.currentTimeMillis()
            val consentWaitTimeoutMs = 60_000L
            // A LinkedHashSet keeps each worker id once, even when the same id is found again on
            // later polls.
            val pendingConsentIds = LinkedHashSet<String>()
            val initialConsentWorkId = request.consentWorkId
            // An id equal to previousConsentId belongs to earlier consent and is never waited on.
            if (initialConsentWorkId != null && initialConsentWorkId != request.previousConsentId) {
                pendingConsentIds.add(initialConsentWorkId)
            }
            val hasOwnConsentWork =
                !request.consentWorkId.isNullOrEmpty() && request.consentWorkId != request.previousConsentId
            // The loop can only succeed once at least one id has been tracked. If no id ever
            // appears, pendingConsentIds stays empty but the exit test stays false. The loop then
            // sleeps until the 60 seconds run out and returns retry.
            var trackedConsentWork = hasOwnConsentWork && pendingConsentIds.isNotEmpty()
            var consentFinished = false
            while (System.currentTimeMillis() - consentWaitStart < consentWaitTimeoutMs) {
                val context = applicationContext
                // Preferences are read again on every pass, so a worker id written while this loop
                // waits is still picked up.
                var consentPreferences: SharedPreferences = context.getSharedPreferences(
                    "com.lansano.otpublishers.headless.preference.OT_CMP_DEFAULT_USER",
                    0
                )
                // With multiple profiles enabled, the last worker id is stored per active profile.
                if (CmpConfig.isCmpMode &&
                    DataHelper.getBoolean(
                        false,
                        DefaultPreferences(context, ".OT_CMP_DEFAULT_USER", 0).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = consentPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    OTLogger.log("OTCMP", Log.DEBUG, "activeprofileId = $activeProfileId")
                    consentPreferences = ActiveProfilePreferences(context, consentPreferences, activeProfileId)
                } else if (DataHelper.getBoolean(
                        false,
                        (if (CmpConfig.isCmpMode) {
                            DefaultPreferences(context, ".OT_CMP_DEFAULT_USER", 0)
                        } else {
                            DefaultPreferences(context, "OTT_DEFAULT_USER", 0)
                        }).getPreferences(),
                        "OT_ENABLE_MULTI_PROFILE"
                    )
                ) {
                    val activeProfileId = consentPreferences.getString("OT_ACTIVE_PROFILE_ID", "")
                    consentPreferences = ProfilePreferences(context, consentPreferences, activeProfileId)
                }
                // The latest consent worker id in the chosen preferences joins the pending set if
                // it is new and is not the previous consent id.
                val lastWorkerId = consentPreferences.getString("OT_CMP_SDK_LAST_WORKER_ID", null)
                if (!lastWorkerId.isNullOrEmpty() &&
                    lastWorkerId != request.previousConsentId &&
                    !pendingConsentIds.contains(lastWorkerId)
                ) {
                    pendingConsentIds.add(lastWorkerId)
                    trackedConsentWork = true
                }
                if (pendingConsentIds.isNotEmpty()) {
                    val iterator = pendingConsentIds.iterator()
                    while (iterator.hasNext()) {
                        val consentWorkId = iterator.next()
                        // getWorkInfoById returns a future, read here with a 2-second limit. A bad
                        // UUID, a timeout or another exception yields null, so that id stays
                        // pending and is checked again on the next pass.
                        val workInfo = try {
                            workManager
                                .getWorkInfoById(UUID.fromString(consentWorkId))
                                .get(2, TimeUnit.SECONDS)
                        } catch (e: Exception) {
                            null
                        }
                        val state = workInfo?.state
                        // isFinished is true for succeeded, failed and cancelled work, so a failed
                        // consent save also ends the wait for that id.
                        if (state != null && state.isFinished) {
                            iterator.remove()
                        }
                    }
                }
                if (pendingConsentIds.isEmpty() && (hasOwnConsentWork || trackedConsentWork)) {
                    consentFinished = true
                    break
                }
                // After an interrupt, the interrupt flag is set again and the loop stops with
                // consentFinished still false. This leads to a retry.
                try {
                    Thread.sleep(1000L)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt()
                    break
                }
            }
            if (!consentFinished) {
                OTLogger.info(TAG, "Consent logging not yet finished, retrying DSAR $requestId")
                return Result.retry()
            }
        }

        // The user may have opted back in while the request waited. In that case the request is
        // dropped for good instead of being sent.
        if (request.hasLinkedCategory()) {
            val allStillOptedOut = GlobalOptOutDsarHelper.areAllPurposesOptedOut(request.purposeIds, applicationContext)
            if (!allStillOptedOut) {
                OTLogger.debug(TAG, "Linked category no longer opted out; stopping DSAR $requestId")
                GlobalOptOutDsarHelper.removeDsarRequest(applicationContext, requestId)
                return Result.failure()
            }
        }

        return submitDsarRequest(request)
    }

    fun submitDsarRequest(request: DSARRequest): Result {
        val submissionError = "Opt-out submission failed"
        // The limit is checked before the count is raised, so saved counts 0, 1 and 2 are sent and
        // a count of 3 stops at once. The stored submissionError is used first, with the local
        // text as fallback.
        if (request.dsarAttemptCount >= 3) {
            OTLogger.error(TAG, "DSAR max attempts reached for ${request.requestId}")
            postToast(request.submissionError.ifEmpty { submissionError })
            finishRequest(request, completed = true)
            GlobalOptOutDsarHelper.removeDsarRequest(applicationContext, request.requestId)
            return Result.failure()
        }

        val updatedRequest = request.copy(dsarAttemptCount = request.dsarAttemptCount + 1)
        // The raised count is saved before the network call, so a crash or a retry still counts
        // this attempt.
        GlobalOptOutDsarHelper.saveDsarRequest(applicationContext, updatedRequest)

        // The body has the form {"globalOptOut":{"identifier":email,"purposes":[...]}}.
        val body = JSONObject().apply {
            put("globalOptOut", JSONObject().apply {
                put("identifier", request.email)
                put("purposes", JSONArray(request.purposeIds))
            })
        }.toString()

        val endpointUrl = CmpConfig.buildUrl(
            CmpConfig.Server.getBaseUrl(),
            "https://mobile-data.cmp-service.example/cfw/cmp/v1/dsar"
        )
        OTLogger.debug(TAG, "DSAR attempt ${updatedRequest.dsarAttemptCount} for $endpointUrl")

        val response = try {
            CmpApiClient(applicationContext).post(endpointUrl, body)
        } catch (e: Exception) {
            OTLogger.error(TAG, "DSAR request error: ${e.message}")
            null
        }

        // When there is no response at all, the status is -1, which later falls into the retryable
        // branch.
        val statusCode = response?.code() ?: -1
        // The error body is preferred for the log line. If it is missing, or reading it throws,
        // the success body is logged instead.
        val errorResponseBody = try {
            val errorBody = response?.errorBody()
            val bodyString = errorBody?.string()
            if (response != null && errorBody != null && bodyString != null) {
                bodyString
            } else {
                response?.body()
            }
        } catch (e: Exception) {
            response?.body()
        }
        OTLogger.debug(TAG, "DSAR response received - HTTP $statusCode, body: $errorResponseBody")

        return when {
            // On success, the consent string and the globalOptOut data from the response are saved
            // before the toast. The request is then marked complete and deleted.
            response != null && HttpStatusUtils.isSuccessful(statusCode) -> {
                val successMessage =
                    GlobalOptOutDsarHelper.extractApiMessage(response)
                        ?: request.confirmationMessage.ifEmpty { "Opt-out submitted successfully" }

                // Extract and save OTConsentString from DSAR API response
                val otConsentString = GlobalOptOutDsarHelper.extractOtConsentString(response)
                GlobalOptOutDsarHelper.saveOtConsentString(applicationContext, otConsentString)

                // Extract globalOptOut data from response body
                val globalOptOutData = GlobalOptOutDsarHelper.extractGlobalOptOutData(response)
                OTLogger.debug(TAG, "DSAR worker - extracted globalOptOutData: $globalOptOutData")

                // Save DSAR API response data
                GlobalOptOutDsarHelper.saveDsarApiResponse(applicationContext, globalOptOutData)

                postToast(successMessage)
                GlobalOptOutDsarHelper.completeRequest(request.requestId, request.purposeIds)
                finishRequest(request, completed = true)
                GlobalOptOutDsarHelper.removeDsarRequest(applicationContext, request.requestId)
                Result.success()
            }
            // A 400 is final: the API message, or else the saved or default error text, is shown,
            // and the request is removed without a retry.
            statusCode == 400 -> {
                val message =
                    GlobalOptOutDsarHelper.extractApiMessage(response)
                        ?: request.submissionError.ifEmpty { submissionError }
                OTLogger.debug(TAG, "DSAR 400 error - message: $message")
                postToast(message)
                GlobalOptOutDsarHelper.removePendingRequest(request.requestId)
                finishRequest(request, completed = true)
                GlobalOptOutDsarHelper.removeDsarRequest(applicationContext, request.requestId)
                Result.failure()
            }
            else -> {
                // The raised count decides the outcome here. For example, a saved count of 2
                // becomes 3, and a 500 response on that attempt ends in failure rather than a
                // fourth try.
                if (updatedRequest.dsarAttemptCount >= 3) {
                    OTLogger.error(TAG, "DSAR retryable failure after max attempts for ${request.requestId}")
                    val message =
                        GlobalOptOutDsarHelper.extractApiMessage(response)
                            ?: request.submissionError.ifEmpty { submissionError }
                    OTLogger.debug(TAG, "DSAR max attempts failure - message: $message")
                    postToast(message)
                    GlobalOptOutDsarHelper.removePendingRequest(request.requestId)
                    finishRequest(request, completed = true)
                    GlobalOptOutDsarHelper.removeDsarRequest(applicationContext, request.requestId)
                    return Result.failure()
                }
                OTLogger.error(TAG, "DSAR attempt ${updatedRequest.dsarAttemptCount} failed: HTTP $statusCode, retrying")
                // completed=false keeps the saved request so the retried run can load it again,
                // possibly paired with new consent work.
                finishRequest(updatedRequest, completed = false)
                Result.retry()
            }
        }
    }

    fun finishRequest(request: DSARRequest, completed: Boolean) {
        // The interaction type saved on the request wins, and the helper's current type is the
        // fallback.
        val deferredType = request.deferredConsentInteractionType ?: GlobalOptOutDsarHelper.getInteractionType()
        val shouldTriggerDeferred =
            !deferredType.isNullOrEmpty() &&
                !request.deferredConsentTriggered &&
                GlobalOptOutDsarHelper.isSessionActive()
        if (shouldTriggerDeferred) {
            // The request is marked as triggered and saved before consent is saved. This keeps a
            // later run from triggering deferred consent a second time, even if the steps below
            // fail or the UI claim is refused.
            val updatedRequest = request.copy(deferredConsentTriggered = true)
            GlobalOptOutDsarHelper.saveDsarRequest(applicationContext, updatedRequest)
            // Consent is only saved if this worker gets the global opt-out UI claim. Otherwise
            // only the triggered flag is kept.
            if (GlobalOptOutDsarHelper.tryClaimGlobalOptOutUi()) {
                try {
                    OTLogger.debug(TAG, "Triggering deferred consent for DSAR ${request.requestId}: $deferredType")
                    val sdk = OTPublishersHeadlessSDK(applicationContext)
                    sdk.saveConsent(deferredType)
                    // On a retry path, the request is paired with the consent worker just started
                    // and marked as needing consent. The next doWork then waits for that work
                    // before sending again.
                    if (!completed) {
                        val consentWorkId = GlobalOptOutDsarHelper.getLastWorkerId(applicationContext)
                        if (consentWorkId != null) {
                            val pairedRequest = updatedRequest.copy(
                                consentWorkId = consentWorkId,
                                requiresConsent = true
                            )
                            GlobalOptOutDsarHelper.saveDsarRequest(applicationContext, pairedRequest)
                        }
                    }
                } catch (e: Exception) {
                    OTLogger.error(TAG, "Failed to trigger deferred consent: ${e.message}")
                }
            }
            // Both branches delete the saved request only when completed is true.
            if (completed) {
                GlobalOptOutDsarHelper.removeDsarRequest(applicationContext, request.requestId)
            }
            return
        }

        if (completed) {
            GlobalOptOutDsarHelper.removeDsarRequest(applicationContext, request.requestId)
        }
    }

    /**
     * Worker code runs off the main thread, so the toast is posted to the main looper instead of
     * being shown directly.
     */
    fun postToast(message: String) {
        Handler(Looper.getMainLooper()).post {
            showToast(message)
        }
    }

    /**
     * Toast errors are only logged, so a failed toast never changes the worker's result.
     */
    private fun showToast(message: String) {
        try {
            Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            OTLogger.error(TAG, "Failed to show toast: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "OTCMPDSARWorker"
    }
}
