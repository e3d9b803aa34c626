package com.lorlera.android.core.upload.api.data.datasources.remote.model

import lh.c_2

/**
 * Remote twin of AmazonCredentials, with the same fields and annotation.
 */
class RemoteAmazonCredentialsResponse(
    @c_2(value = "identityId")
    val regionId: String,
    val token: String,
)
