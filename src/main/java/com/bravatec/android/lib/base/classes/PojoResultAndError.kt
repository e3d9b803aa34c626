package com.bravatec.android.lib.base.classes

/**
 * The server's envelope: `{"result": ..., "error": {"code": .., "message": ..}}`. Either part may
 * be null.
 */
data class PojoResultAndError<T>(
    val result: T? = null,
    val error: Error? = null,
) {
    data class Error(
        val code: Int? = null,
        val message: String? = null,
    )
}
