/*
 * Contract for the media selection list of an album. It exposes the downloadable media, the
 * selection state and connectivity. Selection changes come in through onMediaSelected and
 * selectAll, and onDownloadClicked starts work on the current selection.
 */
package album.download.viewmodel

import androidx.lifecycle.LiveData
import app.album.livedata.AlbumContentRepository
import com.lorlera.android.core.domain.album.domain.entities.DownloadableItem
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.features.feature.album.presentation.model.DownloadableMedia
import com.bravatec.android.lib.base.classes.ViewState

interface MediaListViewModel {
    /**
     * A read-only list, unlike downloadableItems below, which callers can change in place.
     */
    val downloadableMedia: List<DownloadableMedia>
    val isAllSelected: Boolean
    fun addMediaList(mediaList: List<Media>)
    val isInternetAvailable: Boolean
    val albumState: AlbumContentRepository
    /**
     * selectAll takes the target state explicitly; sendAlbumByEmail (the owner-only button) takes no argument.
     */
    fun selectAll(allItemSelection: Boolean)
    fun sendAlbumByEmail()
    fun onMediaSelected(id: String)
    /**
     * Exposed as a MutableList, so callers can add or remove items directly without going through
     * the view model.
     */
    val downloadableItems: MutableList<DownloadableItem>
    fun onDownloadClicked()
    val viewState: LiveData<ViewState>
    fun logOut()
    val albumId: String
    val hasFatalError: Boolean
}
