package com.lorlera.android.core.upload.api.domain.entities

/**
 * The transcoding job the server opened for a video uploaded to Amazon, and the album item the
 * video becomes (converted from RemoteAmazonJobResponse).
 */
class AmazonJob(
    val item: MediaEntity,
    val jobId: String
)
