package com.bravatec.android.lib.http_client.exceptions

/**
 * Thrown when the server marks the called endpoint as deprecated ("deprecation: true" header).
 */
class Deprecated : Exception("Deprecated endpoint")
