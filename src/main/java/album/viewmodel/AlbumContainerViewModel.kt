/*
 * Declares the operations of an album view model: loading and refreshing an album by code, paging
 * photo and video sources, selecting guests and media, editing, comments, downloads, sharing and
 * dialog events. Observers get state through viewState, a mutable shared flow. Loading indicators
 * are driven through suspend callbacks that the caller passes in. The getters expose the current
 * album, selection, locale and editing flag.
 */
package album.viewmodel

import android.net.Uri
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.features.feature.album.presentation.model.Country
import com.lorlera.android.features.feature.album.presentation.model.albumContainer.AlbumContainerEvents
import com.bravatec.android.lib.base.classes.ViewState
import app.album.livedata.AlbumContentRepository
import app.album.PaginationState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

interface AlbumContainerViewModel {

    /**
     * Takes a suspend callback that receives whether a loading indicator should show, plus a
     * callback to run once loading is finished.
     */
    fun setMediaLoadingDone(
        mediaId: String,
        onLoadingVisible: suspend (Boolean) -> Unit,
        onDone: () -> Unit
    )

    fun cancelDownload(downloadId: Long)

    fun isDownloaded(downloadId: Long): Boolean

    /**
     * Nullable, so callers must handle a download id that yields no URI.
     */
    fun getDownloadUri(downloadId: Long): Uri?

    fun deleteComment(
        commentId: String
    )

    fun setMediaLoading(
        mediaId: String,
        onLoadingVisible: suspend (Boolean) -> Unit,
    )

    fun setMediaCommentLoading(
        mediaId: String,
        onLoadingVisible: suspend (Boolean) -> Unit
    )

    fun selectGuest(
        guestId: String,
    )

    fun loadAlbum(
        albumCode: String,
    )

    fun refreshMedia(mediaId: String)

    fun removeMedia(mediaId: String)

    fun refreshAlbum()

    /**
     * Loads the media list again from its first page.
     */
    fun reloadMedia()

    fun setAlbumCode(albumCode: String)

    fun clearSelection()

    fun showEmptyState()

    fun getUserId(): String

    /**
     * Mutable, so holders of the interface can emit view states as well as collect them.
     */
    val viewState: MutableSharedFlow<ViewState>

    fun setLocale(locale: String)

    fun getCountry(): Country

    fun downloadMedia(media: Media)

    fun getLocale(): String

    fun getAlbumOwner(): String

    fun getAlbumUrl(): String

    /**
     * Nullable, so callers must handle the case where there is no current album.
     */
    fun getCurrentAlbum(): AlbumContentRepository?

    fun whenDataFetched(
        onDataFetched: () -> Unit
    )

    fun whenDataRefreshed(
        onDataFetched: () -> Unit
    )

    fun openAlbumUrl(url: String)

    fun getPhotoSource(): PaginationState

    fun getVideoSource(): PaginationState

    fun getAlbumTitle(): String

    fun getAlbumDescription(): String

    fun isSelectionActive(): Boolean

    fun hasMoreMedia(): Boolean

    fun isOwner(): Boolean

    fun isEditable(): Boolean

    fun isPlaybackEnabled(): Boolean

    fun setEditable(edit: Boolean)

    val isRefreshing: Boolean

    val canShareMedia: Boolean

    /**
     * Remembers the media the feed last acted on; getSelectedMediaId returns it ("" before any).
     */
    fun selectMedia(mediaId: String)

    fun getSelectedMediaId(): String

    fun setLoading(show: Boolean)

    fun sendEvent(eventType: AlbumContainerEvents.AlbumContainerEventType)

    /**
     * Takes a nullable shared flow of container events; the dialog event setter below also accepts
     * null.
     */
    fun setEventChannel(channel: SharedFlow<AlbumContainerEvents>?)

    fun setDialogEvent(event: AlbumContainerEvents.AlbumContainerInstance?)

    fun shareMedia(media: Media)
}
