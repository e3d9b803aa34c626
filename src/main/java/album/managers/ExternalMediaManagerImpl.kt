/*
 * Reads images or videos shared into HostActivity through an Intent and passes their Uris to a
 * callback when the session has a phone id, or reports a ShareContentErrorInfo when it does not.
 * collectSharedItems runs in the activity lifecycle's coroutine scope on the main dispatcher and
 * suspends until the intent has been handled. isValidSession is the single gate that both share
 * actions consult. Multi-item shares are filtered to images and capped at maxImagesCount, while
 * single shares accept an image or a video by MIME type prefix.
 */
package album.managers

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import androidx.lifecycle.coroutineScope
import app.album.MediaType
import auth.usecases.GetPhoneIdFromSessionUseCase
import com.lorlera.android.features.feature.album.presentation.model.ShareContentErrorInfo
import com.bravatec.android.lib.android.extensions.isImage
import host.HostActivity
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

/**
 * Implementation of [ExternalMediaManager].
 */
class ExternalMediaManagerImpl(
    private val getPhoneIdFromSessionUC: GetPhoneIdFromSessionUseCase,
    private val maxImagesCount: Int,
) : ExternalMediaManager {

    /**
     * The returned Deferred completes once the continuation is resumed, and each branch that
     * resumes does so before it calls onItemsReceived or onInvalidSession.
     */
    override fun HostActivity.collectSharedItems(
        intent: Intent?,
        contentResolver: ContentResolver,
        onItemsReceived: (uris: List<Uri>) -> Unit,
        onInvalidSession: (ShareContentErrorInfo) -> Unit
    ): Deferred<Unit> = lifecycle.coroutineScope.async(Dispatchers.Main) {
        suspendCoroutine { continuation ->
            intent?.let {
                // Actions other than the two send actions resume without calling any callback, and
                // a null intent does the same through the elvis at the end.
                when (it.action) {
                    Intent.ACTION_SEND_MULTIPLE -> {
                        // Non-Uri entries and Uris whose content is not an image are dropped
                        // before take, so the cap counts only images: for example, 12 images with
                        // maxImagesCount 10 pass on the first 10.
                        it.getParcelableArrayListExtra<Parcelable>(Intent.EXTRA_STREAM)
                            ?.filter { item ->
                                (item as? Uri)
                                    ?.isImage(contentResolver = contentResolver) ?: false
                            }?.take(maxImagesCount)?.let { images ->
                                if (isValidSession()) {
                                    continuation.resume(Unit)
                                    onItemsReceived(images.map { uri -> uri as Uri })
                                } else {
                                    continuation.resume(Unit)
                                    // itemsQuantity reports the filtered and capped count, not the
                                    // raw number of shared items.
                                    onInvalidSession(
                                        ShareContentErrorInfo(
                                            mediaType = MediaType.PHOTO,
                                            itemsQuantity = images.size
                                        )
                                    )
                                }
                            }
                    }

                    Intent.ACTION_SEND -> {
                        (it.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri)?.let { uri ->
                            val type = it.type
                            // Checks the intent's declared type rather than the content resolver,
                            // so a type such as text/plain resumes without calling either
                            // callback.
                            if (type?.startsWith("image/") == true || type?.startsWith("video/") == true) {
                                if (isValidSession()) {
                                    continuation.resume(Unit)
                                    onItemsReceived(listOf(uri))
                                } else {
                                    continuation.resume(Unit)
                                    onInvalidSession(
                                        ShareContentErrorInfo(
                                            mediaType = if (type.startsWith("image/")) {
                                                MediaType.PHOTO
                                            } else {
                                                MediaType.VIDEO
                                            },
                                            itemsQuantity = 1
                                        )
                                    )
                                }
                            } else {
                                continuation.resume(Unit)
                            }
                        }
                    }

                    else -> {
                        continuation.resume(Unit)
                    }
                }
            } ?: continuation.resume(Unit)
        }
    }

    /**
     * Blocks the calling thread until getPhoneId returns, and a thrown exception counts as an
     * invalid session, the same as a null phone id.
     */
    private fun isValidSession(): Boolean {
        return runBlocking {
            runCatching {
                getPhoneIdFromSessionUC.getPhoneId() != null
            }.getOrElse { false }
        }
    }
}
