/*
 * Domain copy of the credentials that maps identityId to regionId and compares by content as a
 * data class.
 */
package com.lorlera.android.core.upload.api.domain.entities

import com.google.gson.annotations.SerializedName

data class AmazonCredentials(
    @SerializedName(value = "identityId")
    val regionId: String,
    val token: String,
)
