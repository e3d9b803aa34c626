package com.bravatec.android.lib.base.classes

/**
 * The error thrown when a call fails without a known error code; also posted as a screen error.
 */
data class Unexpected(
    override val message: String? = null,
    override val cause: Throwable? = null,
) : ErrorResponse()
