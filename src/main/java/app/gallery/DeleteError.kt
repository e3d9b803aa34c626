/*
 * Deletion failure results. Each subtype carries an optional error code, null by default, so
 * callers tell the cases apart by type.
 */
package app.gallery

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class DeleteError : ErrorResponse() {
    class CodedDeleteError : DeleteError {
        constructor(errorCode: Int? = null) {
            this.errorCode = errorCode
        }

        val errorCode: Int?
    }

    class DeleteFailure : DeleteError {
        constructor(errorCode: Int? = null) {
            this.errorCode = errorCode
        }

        val errorCode: Int?
    }
}
