package com.bravatec.android.lib.base.classes

/**
 * Base of every error a screen shows. It is a Throwable, so data sources throw it and view models
 * hand it to [ViewState.Error] as it is; each feature declares its own sealed subclasses.
 */
abstract class ErrorResponse(
    message: String? = null,
    cause: Throwable? = null,
) : Throwable(message, cause) {

    /**
     * Wraps a failure nobody mapped to a feature error, keeping it as the cause.
     */
    data class Unexpected(val throwable: Throwable? = null) : ErrorResponse(throwable?.message, throwable)
}
