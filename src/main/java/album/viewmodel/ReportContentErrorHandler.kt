/*
 * Handles a failed report: turns the loading indicator off, then emits an error built by mapError
 * from the cause and ContentNotReported.
 */
package album.viewmodel

import app.album.ErrorState
import com.bravatec.android.lib.base.classes.ViewState

internal suspend fun AlbumContainerViewModelImpl.reportContentErrorHandler(
    onLoading: suspend (Boolean) -> Unit,
    cause: Throwable,
) {
    onLoading(false)
    viewState.emit(ViewState.Error(mapError(cause = cause, errorState = ErrorState.ContentNotReported)))
}
