/*
 * Runs the comment screen for a single photo. Each action method runs a use case in viewModelScope
 * and reports the result through one LiveData as ViewState Loading, Content holding a
 * CommentEvent, or Error holding an ErrorResponse chosen by mapError. Loading, inserting and
 * deleting comments all read photoId, so it must be set first. When a change succeeds, it is also
 * written into the shared AlbumContentRepository. Hide and unhide results are also emitted on the
 * comment or guest visibility flows, so other screens collecting them can follow along.
 */
package app.comments

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.comments.DeleteCommentByIdUseCase
import app.album.comments.GetCommentsByPhotoIdUseCase
import app.album.comments.InsertCommentByPhotoIdUseCase
import app.album.livedata.AlbumContentRepository
import app.album2.FatalErrorUtilsManager
import app.comment.model.CommentError
import app.comment.model.CommentEvent
import app.comments.usecase.HideCommentUseCase
import app.comments.usecase.HideGuestUseCase
import app.comments.usecase.ReportCommentUseCase
import app.comments.usecase.ReportGuestUseCase
import app.comments.usecase.UnhideCommentUseCase
import app.comments.usecase.UnhideGuestUseCase
import app.country.session.NullableStringProvider
import app.gallery.DeleteError
import app.gallery.GalleryError
import auth.usecases.GetUserIdFromSessionUseCase
import ok.GetCountryByCodeUseCase
import ok.GetDefaultCountryUseCase
import com.lorlera.android.core.domain.album.domain.entities.CommentItem
import com.lorlera.android.core.domain.guest.data.datasources.remote.model.ErrorGuestResponse
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.lorlera.android.multi.multi.home.presentation.model.Country
import com.lorlera.android.multi.multi.home.presentation.model.comments.Comment
import com.lorlera.android.multi.multi.home.presentation.model.comments.CommentVisibility
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * All collaborators come in through the constructor, including the two visibility flows and the
 * album repository that this view model writes into but does not own.
 */
class CommentsViewModelImpl(
    private val getCommentsByPhotoIdUC: GetCommentsByPhotoIdUseCase,
    private val insertCommentByPhotoIdUC: InsertCommentByPhotoIdUseCase,
    private val deleteCommentByIdUC: DeleteCommentByIdUseCase,
    private val getUserIdFromSessionUC: GetUserIdFromSessionUseCase,
    private val getCountryByCodeUC: GetCountryByCodeUseCase,
    private val getDefaultCountryUC: GetDefaultCountryUseCase,
    private val getCurrentCountryCodeUC: NullableStringProvider,
    private val reportCommentUC: ReportCommentUseCase,
    private val hideCommentUC: HideCommentUseCase,
    private val unhideCommentUC: UnhideCommentUseCase,
    private val unhideGuestUC: UnhideGuestUseCase,
    private val hideGuestUC: HideGuestUseCase,
    private val reportGuestUC: ReportGuestUseCase,
    private val commentsVisibilityFlow: MutableSharedFlow<CommentVisibility>,
    private val guestsVisibilityFlow: MutableSharedFlow<GuestVisibility>,
    private val albumInfoLiveData: AlbumContentRepository,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager
) : CommentsViewModel, ViewModel() {

    /**
     * Starts empty and is read when each coroutine body runs. The insert path reads it again after
     * its first suspension, so a change made mid-request affects the refetch and the repository
     * update.
     */
    override var photoId: String = ""

    private val _viewState: MutableLiveData<ViewState> = MutableLiveData()
    override val viewState: MutableLiveData<ViewState>
        get() = _viewState

    /**
     * Resolved once, on first access, and cached for the view model's lifetime. A null current
     * code, or a code whose lookup returns null, falls through the elvis operator to the default
     * country.
     */
    private val _country: Lazy<Country> = lazy {
        val code = getCurrentCountryCodeUC()
        return@lazy code?.let { getCountryByCodeUC(it, Country::class) }
            ?: getDefaultCountryUC(Country::class)
    }

    override val country
        get() = _country.value

    /**
     * Each access blocks the calling thread until the session lookup finishes. A missing id
     * becomes an empty string rather than null.
     */
    override val sessionUserId: String
        get() = runBlocking { getUserIdFromSessionUC.getUserId().orEmpty() }

    override fun getCommentsByPhotoId() {
        // Loading is set synchronously before the launch, so observers see it before any result.
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            try {
                val comments = getCommentsByPhotoIdUC(
                    photoId,
                    CommentItem::class
                )
                viewState.value = ViewState.Content(CommentEvent.CommentsLoaded(comments))
            } catch (e: Throwable) {
                e.printStackTrace()
                // Known guest or album errors replace the CommentsNotReceived default. For
                // example, AlbumNotFoundError becomes AlbumGalleryError.
                viewState.value = ViewState.Error(e.mapError(CommentError.CommentsNotReceived))
            }
        }
    }

    /**
     * No Loading state is emitted here. Every outcome is posted with postValue instead of
     * assigned.
     */
    override fun insertCommentByPhotoId(comment: String) {

        viewModelScope.launch {
            try {
                val commentResponse = insertCommentByPhotoIdUC.insertComment(
                    comment,
                    photoId,
                    Comment::class
                )
                // An empty comment field in the response counts as a failed insert, even though no
                // exception was thrown.
                if (commentResponse.comment.isNotEmpty()) {
                    // The whole list is fetched again rather than the response being appended. Its
                    // first item and total size go to the repository, for example the first of 7
                    // items together with 7.
                    val comments = getCommentsByPhotoIdUC(photoId, CommentItem::class)
                    comments.firstOrNull()?.let { albumInfoLiveData.addComment(photoId, it, comments.size) }
                    viewState.postValue(
                        ViewState.Content(
                            CommentEvent.UserComments(
                                comments,
                                getUserIdFromSessionUC.getUserId().orEmpty()
                            )
                        )
                    )
                } else {
                    viewState.postValue(ViewState.Error(CommentError.CommentNotInserted))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                viewState.postValue(ViewState.Error(e.mapError(CommentError.CommentNotInserted)))
            }
        }


    }

    override fun logOut() {
        // The logout work runs on the IO dispatcher, and this call returns at once.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    override fun isLoggedIn(): Boolean = fatalErrorUtilsManager.isAlbumOwner()

    override fun unhideGuest(guestId: String) {
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            try {
                // A null result from the use case ends the coroutine here, so no flow event,
                // repository update or Content state follows the Loading set above.
                val response = unhideGuestUC(guestId) ?: return@launch
                val result = GuestVisibility(guestId, false)
                // The event is emitted before the repository is updated, so collectors can see the
                // change before the repository does.
                guestsVisibilityFlow.emit(result)
                albumInfoLiveData.setGuestHidden(guestId, false)
                viewState.postValue(ViewState.Content(CommentEvent.GuestUnhidden))
            } catch (e: Throwable) {
                viewState.value = ViewState.Error(e.mapError(CommentError.GuestNotUnhidden))
            }
        }
    }

    override fun hideGuest(guestId: String) {
        viewModelScope.launch {
            try {
                // Only a true result emits the hidden event and updates the repository. Neither
                // outcome sets a Content state, and a false result changes nothing.
                if (hideGuestUC(guestId)) {
                    guestsVisibilityFlow.emit(GuestVisibility(guestId, true))
                    albumInfoLiveData.setGuestHidden(guestId, true)
                }
            } catch (e: Throwable) {
                // A failure here uses CommentNotHidden as its default error, the same default as
                // hideComment.
                viewState.value = ViewState.Error(e.mapError(CommentError.CommentNotHidden))
            }
        }
    }

    override fun reportGuest(guestId: String) {
        viewModelScope.launch {
            try {
                // A reported guest produces the same CommentReported event as a reported comment.
                if (reportGuestUC(guestId)) viewState.value = ViewState.Content(CommentEvent.CommentReported)
            } catch (e: Throwable) {
                viewState.value = ViewState.Error(e.mapError(CommentError.CommentNotReported))
            }
        }
    }

    override fun getAlbumInfo(): AlbumContentRepository = albumInfoLiveData

    override fun deleteCommentById(commentId: String) {
        viewModelScope.launch {
            try {
                val success = deleteCommentByIdUC(commentId)
                if (success) {
                    // The comment is removed from the cached album first, and only then is the
                    // deletion event posted. The event carries the id so the view can drop that
                    // single row.
                    albumInfoLiveData.deleteComment(photoId, commentId)
                    viewState.postValue(ViewState.Content(CommentEvent.CommentDeleted(commentId)))
                } else {
                    viewState.postValue(ViewState.Error(CommentError.CommentNotDeleted))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                viewState.postValue(ViewState.Error(e.mapError(CommentError.CommentNotDeleted)))
            }
        }
    }

    override fun reportComment(commentId: String) {
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            try {
                val success = reportCommentUC(commentId)
                // A false result sets no state after the Loading set above.
                if (success) viewState.value = ViewState.Content(CommentEvent.CommentReported)
            } catch (e: Throwable) {
                viewState.value = ViewState.Error(e.mapError(CommentError.CommentNotReported))
            }
        }
    }

    override fun unhideComment(commentId: String) {
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            try {
                // As with unhideGuest, a null response stops the coroutine here, and viewState
                // keeps the Loading value.
                val response = unhideCommentUC(commentId) ?: return@launch
                val result = CommentVisibility(commentId, false)
                // The unhidden flag is false here and true in hideComment. Collectors of
                // commentsVisibilityFlow rely on this flag.
                commentsVisibilityFlow.emit(result)
                albumInfoLiveData.setCommentHidden(commentId, false)
                viewState.postValue(ViewState.Content(CommentEvent.CommentUnhidden))
            } catch (e: Throwable) {
                viewState.value = ViewState.Error(e.mapError(CommentError.CommentNotUnhidden))
            }
        }
    }

    override fun hideComment(commentId: String) {
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            try {
                // A non-null response of any content counts as success. Only null aborts.
                val response = hideCommentUC(commentId) ?: return@launch
                val result = CommentVisibility(commentId, true)
                commentsVisibilityFlow.emit(result)
                albumInfoLiveData.setCommentHidden(commentId, true)
                viewState.postValue(ViewState.Content(CommentEvent.CommentHidden))
            } catch (e: Throwable) {
                viewState.value = ViewState.Error(e.mapError(CommentError.CommentNotHidden))
            }
        }
    }

    // Guest/album access errors get their own responses; anything else falls back to [default].
    private fun Throwable.mapError(default: ErrorResponse): ErrorResponse {
        // The cases are checked in order by type. A guest error type not listed here, or any other
        // Throwable such as an IOException, returns the caller's default.
        return when(this) {
            is ErrorGuestResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorGuestResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorGuestResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorGuestResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            else -> default
        }
    }
}
