/*
 * Errors of the image upload flow: the image was not uploaded, or no website was received.
 */
package upload2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ImageUploadError: ErrorResponse() {
    data object ImageNotUploaded: ImageUploadError()
    data object WebsiteNotReceived: ImageUploadError()
}
