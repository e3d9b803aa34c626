/*
 * Contract for uploading media to S3. A caller builds a `TransferUtility` from
 * `AmazonCredentials`, optionally names the object with `generateFileKey`, and passes both to
 * `uploadFile`. That call reports progress as an integer, completion with a string, and failures
 * through `onError` or `onFatalError`.
 */
package app.upload3

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.lorlera.android.core.upload.api.domain.entities.AmazonCredentials
import java.security.NoSuchAlgorithmException

interface UploadManager {
    enum class FileType {
        VIDEO, PHOTO,
    }

    fun createTransferUtility(amazonCredentials: AmazonCredentials): TransferUtility
    val s3Path: String

    @Throws(NoSuchAlgorithmException::class)
    fun generateFileKey(albumCode: String, phoneId: String): String

    /**
     * `domain` and `amazonFileName` form part of the stored object key, and the extension follows
     * from `fileType`.
     */
    fun uploadFile(
        fileType: FileType,
        userMetadata: Map<String, String>,
        domain: String,
        amazonFileName: String,
        transferUtility: TransferUtility,
        localFilePath: String,
        onProgress: (Int) -> Unit,
        onCompleted: (String) -> Unit,
        onError: (String) -> Unit,
        onFatalError: () -> Unit,
    )
}
