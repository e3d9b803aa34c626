/*
 * Emits a view state into the supplied shared flow; the emit may suspend the caller until the flow
 * accepts the value.
 */
package album.viewmodel

import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.flow.MutableSharedFlow

internal suspend fun AlbumContainerViewModelImpl.emitFromSharedMainScopeLambda(
    sharedFlowToUpdate: MutableSharedFlow<ViewState>,
    viewState: ViewState,
) {
    sharedFlowToUpdate.emit(viewState)
}
