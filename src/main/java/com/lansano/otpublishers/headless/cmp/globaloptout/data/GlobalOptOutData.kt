/*
 * Reads the global opt-out settings saved through OtCmpConsentStore and turns them into a
 * GlobalOptOutData value holding linked categories and UI texts.
 * GlobalOptOutLoader.fromSavedConfig is the entry point. It needs a non-null Context, fetches the
 * stored JSON object, copies each linked category entry, and fills every text field with
 * optString, using built-in English fallbacks for missing keys. A null context, absent data or any
 * exception gives null, so callers treat null as opt-out being unavailable.
 */
package com.lansano.otpublishers.headless.cmp.globaloptout.data

import android.content.Context
import com.lansano.otpublishers.headless.Internal.Log.OTLogger
import com.lansano.otpublishers.headless.cmp.OtCmpConsentStore

/**
 * Data class to hold global opt-out configuration and text content
 */
data class GlobalOptOutData(
    val linkedCategories: ArrayList<LinkedCategory>,
    val confirmationMessage: String,
    val instructionalMessage: String,
    val communicationMedium: String,
    val submitButtonText: String,
    val closeButtonText: String,
    val cancelButtonText: String,
    val inputValidationError: String,
    val submissionError: String,
    val mobileSectionHeader: String,
    val emailFieldPlaceholderText: String
) {
    
    /**
     * Represents a linked category configuration
     */
    data class LinkedCategory(
        val id: String,
        val groupName: String
    )
    
    /**
     * Helper class to parse global opt-out data from saved configuration
     */
    object GlobalOptOutLoader {
        private const val TAG = "GlobalOptOutData"
        
        /**
         * Parse global opt-out configuration from the saved configuration via OtCmpConsentStore.
         */
        @JvmStatic
        fun fromSavedConfig(context: android.content.Context?): GlobalOptOutData? {
            // Returning early keeps a null context from reaching the OtCmpConsentStore
            // constructor.
            if (context == null) {
                OTLogger.d(TAG, "Context is null, cannot parse saved global opt-out data")
                return null
            }

            // Any exception from the store read or the parsing is logged and turned into null
            // rather than thrown to the caller.
            return try {
                // A null result from the store is treated as the feature being disabled, as the
                // log in the else branch shows.
                val globalOptOut = OtCmpConsentStore(context).getGlobalOptOutData()
                if (globalOptOut != null) {
                    OTLogger.d(TAG, "Global opt-out data found in saved config - enabled: true")

                    // Parse linked categories
                    val linkedCategoriesArray = globalOptOut.optJSONArray("linkedCategories")
                    // The list stays empty when "linkedCategories" is missing or is not an array,
                    // so the result can have zero linked categories.
                    val linkedCategories = ArrayList<LinkedCategory>()

                    linkedCategoriesArray?.let { array ->
                        for (i in 0 until array.length()) {
                            // optJSONObject skips entries that are not objects, so
                            // [{"id":"C1","groupName":"Ads"},"x"] yields one category; a missing
                            // id or groupName becomes an empty string.
                            array.optJSONObject(i)?.let { categoryObj ->
                                linkedCategories.add(
                                    LinkedCategory(
                                        id = categoryObj.optString("id", ""),
                                        groupName = categoryObj.optString("groupName", "")
                                    )
                                )
                            }
                        }
                    }

                    // Message texts fall back to empty strings, communicationMedium falls back to
                    // "EMAIL", and the button, error, header and placeholder texts fall back to
                    // fixed English strings.
                    val result = GlobalOptOutData(
                        linkedCategories = linkedCategories,
                        confirmationMessage = globalOptOut.optString("confirmationMessage", ""),
                        instructionalMessage = globalOptOut.optString("instructionalMessage", ""),
                        communicationMedium = globalOptOut.optString("communicationMedium", "EMAIL"),
                        submitButtonText = globalOptOut.optString("submitButtonText", "Submit Opt-Out"),
                        closeButtonText = globalOptOut.optString("closeButtonText", "Close"),
                        cancelButtonText = globalOptOut.optString("cancelButtonText", "Cancel"),
                        inputValidationError = globalOptOut.optString("inputValidationError", "Please enter a valid input"),
                        submissionError = globalOptOut.optString("submissionError", "Submission error, we will retry automatically."),
                        mobileSectionHeader = globalOptOut.optString("mobileSectionHeader", "Global Opt-Out"),
                        emailFieldPlaceholderText = globalOptOut.optString("emailFieldPlaceholderText", "name@email.com")
                    )

                    OTLogger.d(TAG, "Global opt-out data parsed successfully from saved config with ${result.linkedCategories.size} linked categories")
                    result
                } else {
                    OTLogger.d(TAG, "Global opt-out data not found in saved config - enabled: false")
                    null
                }
            } catch (e: Exception) {
                OTLogger.error(TAG, "Error parsing saved global opt-out data: ${e.message}")
                null
            }
        }

    }
}
