/*
 * Contract for the downloads screen of an album. It exposes album content, country, guest status
 * and download state, and per-media actions keyed by media id (add, save, download, open, share,
 * delete, retry). Separate actions work on download-manager ids (Long) for status, Uri lookup and
 * cancellation.
 */
package album.download.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import app.album.livedata.AlbumContentRepository
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.features.feature.album.presentation.model.Country
import com.bravatec.android.lib.base.classes.ViewState

interface DownloadsViewModel {
    val albumState: AlbumContentRepository
    val country: Country
    val isGuest: Boolean
    /**
     * This is the only mutable property, so any holder of the interface can replace the download
     * path.
     */
    var downloadPath: String?
    val viewState: LiveData<ViewState>
    val isDownloading: Boolean
    val albumCode: String
    fun addMedia(media: Media)
    fun removeMedia(mediaId: String)
    /**
     * The nullable result means callers must handle a download id with no Uri.
     */
    fun getDownloadUri(downloadId: Long) : Uri?
    fun setGuestId(guestId: String)
    fun markAsDownloaded(mediaId: String)
    fun saveMedia(media: Media)
    fun downloadMedia(mediaId: String, onDone : ()->Unit)
    fun isDownloadComplete(downloadId: Long): Boolean
    fun cancelDownload(downloadId: Long)
    fun deleteMedia(mediaId: String)
    fun openMedia(mediaId: String)
    fun shareMedia(mediaId: String)
    fun retryDownload(mediaId: String)
    fun logOut()
    val hasFatalError: Boolean
}
