package album.viewmodel

import com.bravatec.android.lib.base.classes.ViewState
import qx.u

/**
 * The viewState parameter shadows the view model's own viewState here.
 */
internal suspend fun AlbumContainerViewModelImpl.emitFromSharedMainScopeLambda(
    sharedFlowToUpdate: u<ViewState>,
    viewState: ViewState,
) {
    sharedFlowToUpdate.emit(viewState)
}
