/*
 * Backs a likes screen with a ViewModel that reports the outcome of its two operations through the
 * single viewState LiveData. loadLikes fetches likes for the current photoId, so photoId must be
 * set before it is called. unhideGuest calls a use case, then broadcasts the new visibility on a
 * shared flow and updates the album repository. Both operations emit Loading first, then Content
 * or Error, with failures mapped by a private Throwable extension. Work runs in viewModelScope, so
 * it is cancelled when the ViewModel is cleared.
 */
package likes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.livedata.AlbumContentRepository
import app.album2.FatalErrorUtilsManager
import app.comments.usecase.UnhideGuestUseCase
import app.gallery.DeleteError
import app.gallery.GalleryError
import album.likes.GetLikesByPhotoIdUseCase
import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.lorlera.android.multi.multi.home.presentation.model.likes.Like
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import likestates.LikesContent
import likestates.LikesError
import kotlinx.coroutines.flow.MutableSharedFlow

class LikesViewModelImpl(
  private val getLikesByPhotoIdUC: GetLikesByPhotoIdUseCase,
  private val unhideGuestUC: UnhideGuestUseCase,
  private val guestsVisibilityFlow: MutableSharedFlow<GuestVisibility>,
  private val albumInfoLiveData: AlbumContentRepository,
  private val fatalErrorUtilsManager: FatalErrorUtilsManager
) : ViewModel(), LikesViewModel {

  /**
   * Created lazily on first access; the screen observes it for Loading, Content and Error states.
   */
  override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData<ViewState>() }

  /**
   * Empty until the screen sets it; loadLikes uses whatever value it holds at call time.
   */
  override var photoId = ""

  override fun logOut() {
    viewModelScope.launch(Dispatchers.Main) {
      fatalErrorUtilsManager.logOut()
    }
  }

  override fun hasFatalError(): Boolean {
    return fatalErrorUtilsManager.isAlbumOwner()
  }

  override fun unhideGuest(guestId: String) {
    // Set synchronously through value, so this must be called on the main thread.
    viewState.value = ViewState.Loading
    viewModelScope.launch {
      try {
        // Nothing to update when the use case returns no result
        unhideGuestUC(guestId) ?: return@launch
        // Other flow collectors learn that the guest is visible before the repository copy and
        // this screen's state are updated.
        guestsVisibilityFlow.emit(GuestVisibility(guestId, false))
        albumInfoLiveData.setGuestHidden(guestId, false)
        viewState.value = ViewState.Content(LikesContent.GuestUnhidden)
      } catch (e: Throwable) {
        // Any failure here, including one from the emit or the repository, ends in an Error state.
        viewState.value = ViewState.Error(e.toErrorResponse(LikesError.UnhideGuestError))
      }
    }
  }

  override fun loadLikes() {
    // postValue lets this run off the main thread, but if the result is posted before the main
    // thread dispatches, only the latest value is delivered, so Loading may never be observed.
    viewState.postValue(ViewState.Loading)
    viewModelScope.launch {
      try {
        val likes = getLikesByPhotoIdUC(photoId, Like::class)
        viewState.postValue(ViewState.Content(LikesContent.Loaded(likes)))
      } catch (e: Throwable) {
        viewState.postValue(ViewState.Error(e.toErrorResponse(LikesError.LoadLikesError)))
      }
    }
  }

  /**
   * Maps known album errors to screen responses, e.g. AlbumNotFoundError becomes
   * GalleryError.AlbumGalleryError; any other throwable returns the caller's fallback.
   */
  private fun Throwable.toErrorResponse(unexpected: ErrorResponse): ErrorResponse {
    return when (this) {
      is ErrorAlbumResponse.UserLockedInAlbumError -> {
        DeleteError.CodedDeleteError()
      }
      is ErrorAlbumResponse.AlbumLockedError -> {
        GalleryError.CodedGalleryError()
      }
      is ErrorAlbumResponse.AlbumNotFoundError -> {
        GalleryError.AlbumGalleryError()
      }
      is ErrorAlbumResponse.UserNotFoundError -> {
        DeleteError.DeleteFailure()
      }
      else -> unexpected
    }
  }
}
