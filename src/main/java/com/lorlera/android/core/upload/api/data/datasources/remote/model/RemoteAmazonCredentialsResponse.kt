/*
 * Gson reads the JSON key identityId into regionId, and token under its own name.
 */
package com.lorlera.android.core.upload.api.data.datasources.remote.model

import com.google.gson.annotations.SerializedName

class RemoteAmazonCredentialsResponse(
    @SerializedName(value = "identityId")
    val regionId: String,
    val token: String,
)
