/*
 * Uploads photo and video files to Amazon S3 through the AWS `TransferUtility`. A caller first
 * builds a utility with `createTransferUtility` from `AmazonCredentials`. Its `regionId` supplies
 * both the S3 region, as the text before the first ':', and the Cognito identity id, and its
 * `token` is passed as the login. The caller then hands that utility to `uploadFile`, which builds
 * the object key and metadata from the file type, checks the local file and starts the transfer. A
 * private listener turns transfer states and progress into the caller's callbacks, and
 * `generateFileKey` produces SHA-256 hex names for the uploaded objects.
 */
package app.upload3

import android.content.Context
import logging.Logger
import app.upload3.UploadManager.FileType
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client
import com.amazonaws.services.s3.model.ObjectMetadata
import com.lorlera.android.core.upload.api.domain.entities.AmazonCredentials
import net.wellavik.guests.cpp.KaluesProvider
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID
import java.util.concurrent.TimeUnit

class AmazonUploadManager(val appContext: Context) : UploadManager {
    /**
     * Lookup table for `sha256Hex`, indexed by a 4-bit value from 0 to 15.
     */
    private val hexCharSet: CharArray by lazy { "0123456789abcdef".toCharArray() }

    /**
     * Computed once, on first access, and the dev path is used only when `amazonS3Path()` returns
     * null.
     */
    override val s3Path: String by lazy { KaluesProvider.amazonS3Path() ?: KaluesProvider.amazonS3PathDev() }

    @Throws(NoSuchAlgorithmException::class)
    override fun generateFileKey(
        albumCode: String,
        phoneId: String
    ): String {
        // The input joins the album code, the phone id and the current time in whole seconds, so
        // two calls with equal arguments in the same second return the same key. The result is
        // always 64 lower-case hex characters.
        return ("$albumCode$phoneId${TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())}"
            .takeIf { it.isNotEmpty() }
            ?: UUID.randomUUID().toString()
            ).let { sha256Hex(it) }
    }

    override fun createTransferUtility(amazonCredentials: AmazonCredentials): TransferUtility {
        // For a `regionId` of "eu-west-1:abc" this yields `Regions.fromName("eu-west-1")`, while
        // the full "eu-west-1:abc" goes on as the Cognito identity id.
        val region: Regions = extractRegion(amazonCredentials.regionId).let { Regions.fromName(it) }
        Logger.tagged("QUEUE_TAG").log("{AmazonManager} Amazon region = $region")

        // A new S3 client and credentials provider are built on every call, so each utility
        // carries the credentials it was created with.
        return TransferUtility.builder()
            .context(appContext)
            .s3Client(createS3Client(appContext, region, amazonCredentials.regionId, amazonCredentials.token))
            .defaultBucket(KaluesProvider.amazonS3Bucket())
            .build()
    }

    override fun uploadFile(
        fileType: UploadManager.FileType,
        userMetadata: Map<String, String>,
        domain: String,
        amazonFileName: String,
        transferUtility: TransferUtility,
        localFilePath: String,
        onProgress: (Int) -> Unit,
        onCompleted: (String) -> Unit,
        onError: (String) -> Unit,
        onFatalError: () -> Unit
    ) {
        // The label is used only in log and error text: "Video" for VIDEO and "Thumbnail" for
        // PHOTO.
        var fileTypeLabel = when (fileType) {
            FileType.VIDEO -> "Video"
            UploadManager.FileType.PHOTO -> null
        }
        if (fileTypeLabel == null) fileTypeLabel = "Thumbnail"
        val objectMetadata = ObjectMetadata()

        // VIDEO is sent as "video/mp4" and PHOTO as "image/jpeg", paired with the extension chosen
        // below.
        var mimeType = when (fileType) {
            FileType.VIDEO -> "video/mp4"
            UploadManager.FileType.PHOTO -> null
        }

        if (mimeType == null) mimeType = "image/jpeg"
        objectMetadata.setContentType(mimeType)
        objectMetadata.setUserMetadata(userMetadata)

        val fileExtension = when (fileType) {
            FileType.VIDEO -> ".mp4"
            UploadManager.FileType.PHOTO -> null
        } ?: ".jpg"

        // No separator is added between `s3Path` and `domain`. For example, "p/" + "d" + "/" + "n"
        // + ".mp4" gives "p/d/n.mp4".
        val fileKey = "$s3Path$domain/$amazonFileName$fileExtension"

        val localFileToUpload = File(localFilePath)
        // A missing or zero-length file ends the call with only `onFatalError`: no transfer starts
        // and no other callback fires.
        if (!localFileToUpload.exists() || localFileToUpload.length() == 0L) {
            onFatalError()
            return
        }

        // Integer division, so a 1500-byte file logs as 1 kilobyte.
        Logger.tagged("QUEUE_TAG").log("{AmazonManager} $fileTypeLabel size = ${localFileToUpload.length() / 1024} kilobytes")
        objectMetadata.setContentLength(localFileToUpload.length())
        val transferObserver = transferUtility.upload(KaluesProvider.amazonS3Bucket(), fileKey, localFileToUpload, objectMetadata)

        // `onCompleted` receives the S3 object key, not the local path, so the caller learns where
        // the file was stored.
        transferObserver.setTransferListener(UploadTransferListener(
            fileTypeLabel,
            onProgress = { onProgress(it) },
            onCompleted = { onCompleted(fileKey) },
            onFailure = { onError(it) },
        ))
    }

    // Takes the part before the first ':' as the region name
    private fun extractRegion(regionId: String) =
        regionId.split(":").firstOrNull().takeIf { !it.isNullOrEmpty() } ?: ""

    /**
     * The first provider is built only to `clear()` what the caching provider has stored, so the
     * provider built next does not reuse a cached identity or credentials from an earlier upload.
     */
    private fun createCredentialsProvider(context: Context, region: Regions, regionId: String, token: String?): CognitoCachingCredentialsProvider {
        CognitoCachingCredentialsProvider(
            context,
            CognitoIdentityProvider(KaluesProvider.amazonIdentityPoolId(), region, regionId, token),
            region
        ).clear()

        val cognitoIdentityProvider = CognitoIdentityProvider(
            KaluesProvider.amazonIdentityPoolId(),
            region,
            regionId,
            token
        )

        return CognitoCachingCredentialsProvider(
            context,
            cognitoIdentityProvider,
            region
        ).apply {
            // Keys the developer token by the provider's fixed name,
            // "cognito-identity.amazonaws.com". The token may be null.
            setLogins(mapOf(cognitoIdentityProvider.providerName to token))
        }
    }

    private fun createS3Client(context: Context, region: Regions, regionId: String, token: String?): AmazonS3Client =
        AmazonS3Client(
            createCredentialsProvider(context, region, regionId, token),
            Region.getRegion(region)
        )

    // Lower-case hex of the input's SHA-256 digest
    @Throws(NoSuchAlgorithmException::class)
    private fun sha256Hex(input: String): String {
        // Each of the 32 digest bytes becomes two hex characters. For byte 0xAB (signed -85), `shr
        // 4` gives -6, and the mask `and 0xf` turns that into 10, which is 'a'; the low nibble 11
        // is 'b'. Without the mask the negative index would throw.
        val digest = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
        val builder = StringBuilder(digest.size * 2)
        for (byte in digest) {
            builder.append(hexCharSet[byte.toInt() shr 4 and 0xf])
            builder.append(hexCharSet[byte.toInt() and 0xf])
        }
        return builder.toString()
    }

    /**
     * Bridges AWS transfer events to three callbacks, with the file label used in every message.
     */
    private class UploadTransferListener(
        private val fileTypeName: String,
        private val onProgress: (Int) -> Unit,
        private val onCompleted: () -> Unit,
        private val onFailure: (String) -> Unit,
    ) : TransferListener {

        /**
         * IN_PROGRESS resets the reported progress to 0. CANCELED, FAILED and UNKNOWN are reported
         * through `onFailure`, while every other state, including null, is only logged.
         */
        override fun onStateChanged(id: Int, state: TransferState?) {
            when (state) {
                TransferState.IN_PROGRESS -> {
                    Logger.tagged("QUEUE_TAG").log("{AmazonManager} Transfer $fileTypeName state = IN_PROGRESS")
                    onProgress(0)
                }
                TransferState.COMPLETED -> {
                    Logger.tagged("QUEUE_TAG").log("{AmazonManager} Transfer $fileTypeName state = COMPLETED")
                    onCompleted()
                }
                TransferState.CANCELED,
                TransferState.FAILED,
                TransferState.UNKNOWN ->
                    onFailure("{AmazonManager} Error transferring $fileTypeName to Amazon: state = $state")
                else ->
                    Logger.tagged("QUEUE_TAG").log("{AmazonManager} Transfer $fileTypeName state = 'ELSE' branch with state = $state")
            }
        }

        override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
            // Multiplying before dividing keeps integer division from truncating early: 512 of
            // 2048 bytes gives 51200 / 2048 = 25.
            val percentage = (bytesCurrent * 100 / bytesTotal).toInt()
            Logger.tagged("QUEUE_TAG").log("{AmazonManager} Transfer $fileTypeName progress = $percentage")
            onProgress(percentage)
        }

        /**
         * A null exception shows as "null" in the message.
         */
        override fun onError(id: Int, ex: Exception?) {
            onFailure("{AmazonManager} Transfer error = ${ex?.message}")
        }
    }
}
