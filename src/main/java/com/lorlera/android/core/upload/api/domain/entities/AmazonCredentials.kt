package com.lorlera.android.core.upload.api.domain.entities

import lh.c_2

/**
 * Same fields as RemoteAmazonCredentialsResponse, but a data class, so equality compares values.
 */
data class AmazonCredentials(
    @c_2(value = "identityId")
    val regionId: String,
    val token: String,
)
