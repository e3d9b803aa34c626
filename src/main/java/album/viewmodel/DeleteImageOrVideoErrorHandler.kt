/*
 * Handles a failed delete: turns the loading indicator off, then emits an error built by mapError
 * from the cause and DeleteMediaNotDone.
 */
package album.viewmodel

import com.bravatec.android.lib.base.classes.ViewState
import app.album.ErrorState

internal suspend fun AlbumContainerViewModelImpl.deleteImageOrVideoErrorHandler(
    onLoading: suspend (Boolean) -> Unit,
    cause: Throwable,
) {
    onLoading(false)
    viewState.emit(ViewState.Error(mapError(cause = cause, errorState = ErrorState.DeleteMediaNotDone)))
}
