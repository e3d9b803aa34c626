/*
 * Deletes one photo or video by id, with loading shown only around the use case call, then updates
 * the album or reports failure.
 */
package album.viewmodel

import com.bravatec.android.lib.base.classes.ViewState
import app.album.ErrorState

internal suspend fun AlbumContainerViewModelImpl.deleteImageOrVideoLambda(
    onLoading: suspend (Boolean) -> Unit,
    imageOrVideoId: String,
) {
    onLoading(true)
    val isDeleted = deletePhotoOrVideoUseCase(imageOrVideoId)
    onLoading(false)
    when {
        isDeleted -> {
            // The item is removed locally only after the use case confirms deletion; with no
            // current album nothing changes.
            currentAlbum?.deleteItem(imageOrVideoId)
        }
        else -> {
            viewState.emit(ViewState.Error(error = ErrorState.DeleteMediaNotDone))
        }
    }
}
