package album.download.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import app.album.livedata.AlbumContentRepository
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.core.domain.album.domain.entities.Media
import com.lorlera.android.features.feature.album.presentation.model.Country

/**
 * A media item of the album as the detail screens handle it: download, like, report, hide and
 * delete it, and the likes and comments shown with it.
 */
interface AlbumViewModel {
    val viewState: LiveData<ViewState>
    val userId: String
    var downloadPath: String?
    fun getAlbumInfo(): AlbumContentRepository
    fun getCountry(): Country
    fun downloadMedia(media: Media)
    fun copyToDownloadFolder(media: Media)
    fun cancelDownload(downloadId: Long)
    fun getDownloadUri(downloadId: Long): Uri?
    fun isDownloadComplete(downloadId: Long): Boolean
    fun canDownloadMedia(): Boolean
    fun canShareMedia(): Boolean
    fun isAlbumOwner(): Boolean
    fun likeUnlike(mediaId: String)
    fun refreshLikesData(mediaId: String)
    fun refreshCommentsData(mediaId: String)
    fun reportContent(mediaId: String, onDone: () -> Unit)
    fun hideContent(mediaId: String)
    fun unhideContent(mediaId: String)
    fun unhideGuest(guestId: String)
    fun deleteImageOrVideo(mediaId: String)
    fun logOut()
}
