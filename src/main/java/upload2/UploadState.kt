/*
 * States of the upload flow; the string in UploadCallback may be null.
 */
package upload2

sealed class UploadState {
    class UploadCallback(val callback: String?) : UploadState()
    class WebsiteSelected(val website: String) : UploadState()
    data object BeforeImageUploaded : UploadState()
}
