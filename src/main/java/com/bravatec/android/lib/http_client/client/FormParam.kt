package com.bravatec.android.lib.http_client.client

/**
 * One name/value field of a form-encoded request body.
 */
data class FormParam(
    val name: String,
    val value: String,
)
