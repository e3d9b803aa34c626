package com.lorlera.android.core.upload.api.data.datasources.remote.model

/**
 * Transcoding state of one uploaded video (POST albums/videos/check): status "0" pending,
 * "1" progressing, "2" completed, "3" error (see AmazonTranscoding).
 */
class RemoteAmazonTranscodingResponse(
    val jobId: String,
    val itemId: String,
    val status: String,
    val error: String?
)
