package com.lorlera.android.core.upload.api.data.datasources.remote.model

import lh.c_2

class RemoteAmazonJobResponse(
    val item: RemoteAmazonItem,
    val jobId: String,
) {
    /**
     * Here id is an Int, while AmazonTranscoding.itemId is a String.
     */
    class RemoteAmazonItem(
        val id: Int,
        @c_2(value = "guestId", alternate = ["idInvitado"])
        val guestId: String?,
    )
}
