package album.managers

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import com.lorlera.android.features.feature.album.presentation.model.ShareContentErrorInfo
import host.HostActivity
import kotlinx.coroutines.Deferred

/**
 * Manages external data of images.
 */
interface ExternalMediaManager {

    /**
     * Collects shared items which could be sent through [Intent] attached in [HostActivity].
     *
     * @param intent Optional nullable [Intent] that could have data.
     * @param contentResolver Resolver to make sure only [Uri] that are images are processed and saved.
     * @param onItemsReceived Callback when data is received.
     * @param onInvalidSession Callback when session is invalid.
     * @return Job for down-stream to keep track of errors and be able to cancel.
     */
    @Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE")
    fun HostActivity.collectSharedItems(
        intent: Intent?,
        contentResolver: ContentResolver,
        onItemsReceived: (uris: List<Uri>) -> Unit,
        onInvalidSession: (ShareContentErrorInfo) -> Unit
    ): Deferred<Unit>
}
