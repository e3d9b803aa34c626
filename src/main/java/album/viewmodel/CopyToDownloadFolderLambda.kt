/*
 * Copies a media item's download URL into the download folder, naming the file with
 * albumNameWithDateUseCase, and reports the outcome through viewState.
 */
package album.viewmodel

import com.lorlera.android.core.domain.album.domain.entities.Media
import com.bravatec.android.lib.android.extensions.copyToDownloadFolder
import com.bravatec.android.lib.base.classes.ViewState
import app.album.AlbumEvent
import app.album.ErrorState

internal suspend fun AlbumContainerViewModelImpl.copyToDownloadFolderLambda(
    media: Media,
) {
    // An empty download URL is reported as a failed download
    val filterMedia = media.downloadUrl.takeIf { it.isNotEmpty() } ?: run {
        viewState.emit(ViewState.Error(ErrorState.MediaNotDownloaded))
        // Returns from the whole function, so no copy is started.
        return
    }
    // On success the created path goes to the screen as a FilePicked event; any copy error gives
    // the same MediaNotDownloaded state as an empty URL.
    filterMedia.copyToDownloadFolder(
        filename = albumNameWithDateUseCase(),
        onFileCreatedReference = { showDownloadedFile(it) },
        onError = { showDownloadError() },
    )
}

private fun AlbumContainerViewModelImpl.showDownloadedFile(path: String) {
    showViewState(viewState, ViewState.Content(AlbumEvent.FilePicked(path)))
}

private fun AlbumContainerViewModelImpl.showDownloadError() {
    showViewState(viewState, ViewState.Error(ErrorState.MediaNotDownloaded))
}
