/*
 * Gson model of a job reply, holding a job id and one nested item.
 */
package com.lorlera.android.core.upload.api.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteAmazonJobResponse(
    val item: RemoteAmazonItem,
    val jobId: String,
) {
    class RemoteAmazonItem(
        val id: Int,
        @SerializedName(value = "guestId", alternate = ["idInvitado"])
        val guestId: String?,
    )
}
