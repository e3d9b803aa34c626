/*
 * Upload failure result carrying an optional error code, null when none is given.
 */
package app.gallery

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class UploadError : ErrorResponse() {
    class CodedUploadError : UploadError {
        constructor(errorCode: Int? = null) {
            this.errorCode = errorCode
        }

        val errorCode: Int?
    }
}
