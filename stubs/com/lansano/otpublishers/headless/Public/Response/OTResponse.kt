package com.lansano.otpublishers.headless.Public.Response

/**
 * Stand-in written for the missing answer handed to OTCallback: its type, code, message and the
 * data (the JSON the start produced, "" when none). Callers read responseData and print it whole.
 */
class OTResponse(
    val responseType: String,
    val responseCode: Int,
    val responseMessage: String,
    val responseData: String?
) {
    override fun toString(): String =
        "OTResponse{responseType='$responseType', responseCode=$responseCode, " +
            "responseMessage='$responseMessage', responseData='$responseData'}"
}
