package com.lansano.otpublishers.headless.cmp.globaloptout

import org.json.JSONArray
import org.json.JSONObject

/**
 * Data class holding DSAR request information.
 *
 * @property requestId Identifier of the request
 * @property email User's email address
 * @property purposeIds List of purpose IDs of the request
 * @property confirmationMessage Message shown on successful submission
 * @property submissionError Error message shown on submission failure
 * @property instructionalMessage Instructions shown to the user
 * @property communicationMedium Medium used to communicate with the user
 * @property submitButtonText Text of the submit button
 * @property closeButtonText Text of the close button
 * @property cancelButtonText Text of the cancel button
 * @property inputValidationError Text shown when the entered email is invalid
 * @property consentWorkId Consent work ID, if any
 * @property previousConsentId Previous consent ID, if any
 * @property requiresConsent Whether consent is required
 * @property dsarAttemptCount Number of DSAR attempts
 * @property otConsentString OT consent string, if any
 * @property deferredConsentInteractionType Interaction type for deferred consent, if any
 * @property deferredConsentTriggered Whether deferred consent was triggered
 */
data class DSARRequest(
    val requestId: String,
    val email: String,
    val purposeIds: List<String>,
    val confirmationMessage: String,
    val submissionError: String,
    val instructionalMessage: String,
    val communicationMedium: String,
    val submitButtonText: String,
    val closeButtonText: String,
    val cancelButtonText: String,
    val inputValidationError: String,
    val consentWorkId: String?,
    val previousConsentId: String?,
    val requiresConsent: Boolean,
    val dsarAttemptCount: Int = 0,
    val otConsentString: String? = null,
    val deferredConsentInteractionType: String? = null,
    val deferredConsentTriggered: Boolean = false
) {
    /**
     * True when the request names purposes (the linked categories it opts out of), whose opt-out
     * OTCMPDSARWorker checks again before sending. Written for the missing member the worker calls.
     */
    fun hasLinkedCategory(): Boolean = purposeIds.isNotEmpty()

    /**
     * Converts the DSARRequest to a JSONObject; null optional fields are left out.
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("requestId", requestId)
            put("email", email)
            put("purposeIds", JSONArray(purposeIds))
            put("confirmationMessage", confirmationMessage)
            put("submissionError", submissionError)
            put("instructionalMessage", instructionalMessage)
            put("communicationMedium", communicationMedium)
            put("submitButtonText", submitButtonText)
            put("closeButtonText", closeButtonText)
            put("cancelButtonText", cancelButtonText)
            put("inputValidationError", inputValidationError)
            // Null optional fields are left out rather than written as JSON null, which fromJson
            // reads back as null.
            consentWorkId?.let { put("consentWorkId", it) }
            previousConsentId?.let { put("previousConsentId", it) }
            put("requiresConsent", requiresConsent)
            put("dsarAttemptCount", dsarAttemptCount)
            otConsentString?.let { put("otConsentString", it) }
            deferredConsentInteractionType?.let { put("deferredConsentInteractionType", it) }
            put("deferredConsentTriggered", deferredConsentTriggered)
        }
    }

    /**
     * Parses a DSARRequest from a JSONObject.
     */
    object DsarRequestParser {
        /**
         * Java callers can use DSARRequest.DsarRequestParser.fromJson(json) without going through
         * INSTANCE.
         */
        @JvmStatic
        fun fromJson(json: JSONObject): DSARRequest {
            // Missing text fields default to "" rather than throwing, so parsing never fails on
            // absent keys.
            val requestId = json.optString("requestId", "")
            val email = json.optString("email", "")

            // optJSONArray gives null when the key is missing or is not an array, and both cases
            // give an empty list.
            val purposeIdsArray = json.optJSONArray("purposeIds")
            // Each element is read with optString, so numbers come back as their text form and the
            // list keeps the array's length.
            val purposeIds = if (purposeIdsArray != null) {
                (0 until purposeIdsArray.length()).map { purposeIdsArray.optString(it, "") }
            } else {
                emptyList()
            }

            val confirmationMessage = json.optString("confirmationMessage", "")
            val submissionError = json.optString("submissionError", "")
            val instructionalMessage = json.optString("instructionalMessage", "")
            val communicationMedium = json.optString("communicationMedium", "")
            val submitButtonText = json.optString("submitButtonText", "")
            val closeButtonText = json.optString("closeButtonText", "")
            val cancelButtonText = json.optString("cancelButtonText", "")
            val inputValidationError = json.optString("inputValidationError", "")

            // Optional fields: empty strings become null
            val consentWorkId = json.optString("consentWorkId")
                .takeIf { it.isNotEmpty() }
            val previousConsentId = json.optString("previousConsentId")
                .takeIf { it.isNotEmpty() }
            // A missing or non-boolean value gives false.
            val requiresConsent = json.optBoolean("requiresConsent", false)
            // optInt coerces numeric strings and truncates decimals, so "2.9" gives 2. A missing
            // or unparsable value gives 0.
            val dsarAttemptCount = json.optInt("dsarAttemptCount", 0)
            val otConsentString = json.optString("otConsentString")
                .takeIf { it.isNotEmpty() }
            val deferredConsentInteractionType = json.optString("deferredConsentInteractionType")
                .takeIf { it.isNotEmpty() }
            val deferredConsentTriggered = json.optBoolean("deferredConsentTriggered", false)

            // Arguments are positional and eleven String parameters sit side by side, so
            // reordering the constructor would silently swap values instead of failing to compile.
            return DSARRequest(
                requestId,
                email,
                purposeIds,
                confirmationMessage,
                submissionError,
                instructionalMessage,
                communicationMedium,
                submitButtonText,
                closeButtonText,
                cancelButtonText,
                inputValidationError,
                consentWorkId,
                previousConsentId,
                requiresConsent,
                dsarAttemptCount,
                otConsentString,
                deferredConsentInteractionType,
                deferredConsentTriggered
            )
        }
    }
}
