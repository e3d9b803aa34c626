/*
 * Transcoding job state that keeps its status and error as plain strings.
 */
package com.lorlera.android.core.upload.api.domain.entities

data class AmazonTranscoding(
    val jobId: String,
    val itemId: String,
    val status: String,
    val error: String,
) {
    /**
     * Each status carries a numeric string code in value, such as "2" for COMPLETED, separate from
     * its name.
     */
    enum class TranscodingStatus(val value: String) {
        PENDING("0"),
        PROGRESSING("1"),
        COMPLETED("2"),
        ERROR("3"),
    }
}
