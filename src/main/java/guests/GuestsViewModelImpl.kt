/*
 * Publishes guest-list actions (load, lock, unlock, unhide, sort) through a single LiveData of
 * ViewState, each action running in a coroutine on viewModelScope. A successful action sets
 * Content and a failed one sets Error, mapped through toErrorResponse to guest-specific errors or
 * to a per-action fallback. The user id and album-owner flag are lazily started deferred values;
 * loadGuests awaits them, so they are computed once, on its first run, and the cached results are
 * reused after that. Unhiding is the exception: it reports through the shared visibility flow and
 * the album repository rather than through viewState.
 */
package guests

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.album.guest2.IsAlbumOwnerUseCase
import app.album.livedata.AlbumContentRepository
import app.album2.FatalErrorUtilsManager
import app.comments.usecase.UnhideGuestUseCase
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.gallery.UploadError
import auth.usecases.GetUserIdFromSessionUseCase
import com.lorlera.android.core.domain.guest.data.datasources.remote.model.ErrorGuestResponse
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import guest.usecases.GetGuestsUseCase
import guest.usecases.LockGuestUseCase
import guest.usecases.SortGuestsUseCase
import guest.usecases.UnlockGuestUseCase
import guests.state.GuestContentState
import guests.state.GuestErrorResponses
import java.text.Collator
import java.util.Locale
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class GuestsViewModelImpl(
    private val getGuestsUC: GetGuestsUseCase,
    private val lockGuestUC: LockGuestUseCase,
    private val unlockGuestUC: UnlockGuestUseCase,
    private val unhideGuestUC: UnhideGuestUseCase,
    private val getUserIdFromSessionUC: GetUserIdFromSessionUseCase,
    private val isAlbumOwnerUC: IsAlbumOwnerUseCase,
    private val sortGuestsUC: SortGuestsUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val guestsVisibilityFlow: MutableSharedFlow<GuestVisibility>,
    private val albumInfoLiveData: AlbumContentRepository
) : ViewModel(), GuestsViewModel {
    /**
     * Every write uses .value, which LiveData only allows on the main thread; the coroutines that
     * write it run on viewModelScope's main dispatcher.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        MutableLiveData()
    }
    /**
     * Because of LAZY start, the session lookup first runs on the first await in loadGuests; later
     * awaits return the same cached string without calling the use case again.
     */
    private val userId: Deferred<String> = viewModelScope.async(
            context = Dispatchers.IO,
            start = CoroutineStart.LAZY
    ) {
        getUserIdFromSessionUC.getUserId().orEmpty()
    }
    private val isAlbumOwner: Deferred<Boolean> = viewModelScope.async(
            context = Dispatchers.IO,
            start = CoroutineStart.LAZY
    ) {
        // Comparing with true turns a null result into false, so a missing answer counts as not
        // being the owner.
        isAlbumOwnerUC.isAlbumOwner() == true
    }

    override fun isFatalError(): Boolean =
        fatalErrorUtilsManager.isAlbumOwner()

    /**
     * A Collator for the current default locale is fetched on every comparison, so names are
     * ordered by locale rules rather than by raw character codes.
     */
    private val nameComparator: Comparator<Guest> by lazy {
        Comparator { guestX, guestY ->
            val collator = Collator.getInstance(Locale.getDefault())
            collator.compare(guestX.name, guestY.name)
        }
    }

    /**
     * Ranks guests by photos plus videos combined, so a guest with 3 photos and 2 videos (5)
     * compares above one with 4 photos and 0 videos (4).
     */
    private val uploadsComparator: Comparator<Guest> by lazy {
        Comparator { guestX, guestY ->
            guestX.numPhotos.toInt().plus(guestX.numVideos.toInt()).compareTo(
                guestY.numPhotos.toInt().plus(guestY.numVideos.toInt()))
        }
    }

    private val likesComparator: Comparator<Guest> by lazy {
        Comparator { guestX, guestY ->
            guestX.numLikes.toInt().compareTo(guestY.numLikes.toInt())
        }
    }

    private val commentsComparator: Comparator<Guest> by lazy {
        Comparator { guestX, guestY ->
            guestX.numComments.toInt().compareTo(guestY.numComments.toInt())
        }
    }

    /**
     * Loading is shown first, so the UI can display progress until Content or Error replaces it.
     */
    override fun loadGuests() {
        viewState.value = ViewState.Loading

        viewModelScope.launch {
            try {
                val data = getGuestsUC(Guest::class)
                // Both deferred values are started lazily here, one after the other, only after
                // the guest list has arrived; any exception from them falls into the same catch.
                val userId = userId.await()
                val isAlbumOwner = isAlbumOwner.await()
                viewState.value =
                        ViewState.Content(GuestContentState.GuestListLoaded(data, userId, isAlbumOwner))
            } catch (throwable: Throwable) {
                val errorResponse = GuestErrorResponses.LoadUnexpected
                viewState.value = ViewState.Error(throwable.toErrorResponse(errorResponse))
            }
        }
    }

    override fun lockGuest(guestId: String) {
        viewModelScope.launch {
            try {
                // Lock publishes GuestListUpdated, while unlock publishes GuestListUpdatedFromB,
                // so observers can tell which action produced the updated guest.
                val guest = lockGuestUC(guestId, Guest::class)
                viewState.value =
                        ViewState.Content(GuestContentState.GuestListUpdated(guest))
            } catch (throwable: Throwable) {
                val errorResponse = GuestErrorResponses.LockUnexpected
                viewState.value = ViewState.Error(throwable.toErrorResponse(errorResponse))
            }
        }
    }

    override fun unlockGuest(guestId: String) {
        viewModelScope.launch {
            try {
                val guest = unlockGuestUC(guestId, Guest::class)
                viewState.value =
                        ViewState.Content(GuestContentState.GuestListUpdatedFromB(guest))
            } catch (throwable: Throwable) {
                val errorResponse = GuestErrorResponses.UnlockUnexpected
                viewState.value = ViewState.Error(throwable.toErrorResponse(errorResponse))
            }
        }
    }

    override fun unhideGuest(guestId: String) {
        viewModelScope.launch {
            try {
                // A null result ends the coroutine silently: neither the flow, the repository nor
                // viewState changes.
                unhideGuestUC(guestId) ?: return@launch
                val guestVisibility = GuestVisibility(guestId, isHidden = false)
                // The flow emission comes before the repository update and can suspend until the
                // flow accepts the value.
                guestsVisibilityFlow.emit(guestVisibility)
                albumInfoLiveData.setGuestHidden(guestId, isHidden = false)
            } catch (throwable: Throwable) {
                val errorResponse = GuestErrorResponses.UnhideUnexpected
                viewState.value = ViewState.Error(throwable.toErrorResponse(errorResponse))
            }
        }
    }

    override fun sortGuests(
        guests: List<Guest>,
        type: GuestsViewModel.SortOrder
    ) {
        viewState.value = ViewState.Loading
        viewModelScope.launch {
            try {
                // Only NAME sorts ascending; the count-based orders sort descending, so the
                // highest counts come first.
                val isDescending = type != GuestsViewModel.SortOrder.NAME
                val comparator = when (type) {
                    GuestsViewModel.SortOrder.NAME -> nameComparator
                    GuestsViewModel.SortOrder.UPLOADS -> uploadsComparator
                    GuestsViewModel.SortOrder.LIKES -> likesComparator
                    GuestsViewModel.SortOrder.COMMENTS -> commentsComparator
                }

                // The caller's own list instance is passed on, not a copy, and GuestsRefreshed
                // carries no list.
                sortGuestsUC(guests as MutableList<Guest>, isDescending, comparator)
                viewState.value =
                        ViewState.Content(GuestContentState.GuestsRefreshed)
            } catch (throwable: Throwable) {
                // Every sort failure reports the same CodedUploadError, without going through
                // toErrorResponse.
                viewState.value = ViewState.Error(UploadError.CodedUploadError())
            }
        }
    }

    override fun logOut() {
        // Runs on the IO dispatcher and leaves viewState unchanged.
        viewModelScope.launch(context = Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    // Known guest errors get their own response; anything else falls back to [unexpected].
    private fun Throwable.toErrorResponse(unexpected: ErrorResponse): ErrorResponse =
        when (this) {
            is ErrorGuestResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorGuestResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorGuestResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorGuestResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            is ErrorGuestResponse.EmptyResponse -> UploadError.CodedUploadError()
            else -> unexpected
        }
}
