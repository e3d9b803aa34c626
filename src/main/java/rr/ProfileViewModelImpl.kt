/*
 * Backs a guest profile screen: it resolves the session user id, loads that user's guest record,
 * and runs the moderation actions report, hide, unhide, lock and unlock through their use cases.
 * Results go to observers as ViewState values on one LiveData, and known failures are turned into
 * UI errors by mapError. The cached userId and guest fields are the shared state, since
 * getGuestInfo looks up the guest by the stored userId. Hide and unhide also broadcast a
 * GuestVisibility on the shared flow and update the album repository, and updateGuestVisibility
 * applies such events to the cached guest.
 */
package rr

import app.comments.usecase.HideGuestUseCase
import app.comments.usecase.ReportGuestUseCase
import app.comments.usecase.UnhideGuestUseCase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.album.livedata.AlbumContentRepository
import app.album2.FatalErrorUtilsManager
import auth.usecases.GetUserIdFromSessionUseCase
import app.album.guest.GuestState
import app.album.guest.GuestStatusError
import app.gallery.DeleteError
import app.gallery.GalleryError
import app.gallery.UploadError
import guest.usecases.LockGuestUseCase
import guest.usecases.UnlockGuestUseCase
import app.album.guest2.GetGuestUseCase
import app.album.guest2.IsAlbumOwnerUseCase

import com.lorlera.android.core.domain.album.data.datasources.remote.model.ErrorAlbumResponse
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.core.domain.guest.data.datasources.remote.model.ErrorGuestResponse
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class ProfileViewModelImpl(
    private val getGuestUseCase: GetGuestUseCase,
    private val getUserIdFromSessionUseCase: GetUserIdFromSessionUseCase,
    private val lockGuestUseCase: LockGuestUseCase,
    private val unlockGuestUseCase: UnlockGuestUseCase,
    private val isAlbumOwnerUseCase: IsAlbumOwnerUseCase,
    private val reportGuestUseCase: ReportGuestUseCase,
    private val hideGuestUseCase: HideGuestUseCase,
    private val unhideGuestUseCase: UnhideGuestUseCase,
    private val fatalErrorUtilsManager: FatalErrorUtilsManager,
    private val guestsVisibilityFlow: MutableSharedFlow<GuestVisibility>,
    private val albumInfoLiveData: AlbumContentRepository
) : ProfileViewModel, ViewModel() {

    /**
     * Created on first access, after which getViewState and every action share this one instance.
     */
    private val viewStateLiveData: MutableLiveData<ViewState> by lazy { createViewStateLiveData() }
    /**
     * Stays null until getGuestInfo succeeds. After that, updateCurrentGuest replaces it and
     * updateGuestVisibility changes it in place.
     */
    private var guest: Guest? = null
    /**
     * Stays empty until setUserId or getUserIdFromSession runs, so an earlier getGuestInfo looks
     * up the guest with "".
     */
    private var userId: String = ""

    override fun getViewState(): MutableLiveData<ViewState>  {
        return viewStateLiveData
    }

    override fun getGuestsVisibilityFlow(): MutableSharedFlow<GuestVisibility> {
        return guestsVisibilityFlow
    }

    override fun getUserId(): String {
        return userId
    }

    override fun setUserId(userId: String) {
        this.userId = userId
    }

    override fun getGuest(): Guest? {
        return guest
    }

    fun setGuest(guest: Guest?) {
        this.guest = guest
    }

    override fun getUserIdFromSession() {
        viewModelScope.launch {
            try {
                val userId = getUserIdFromSessionUseCase.getUserId()
                // A null id from the session is stored as "", not treated as a failure.
                setUserId(userId.orEmpty())
                // Runs as its own coroutine, so its result is not awaited before UserIdReceived is
                // posted, and its failures are not caught by this try.
                getGuestInfo()
                // postValue keeps only the latest pending value, so if GuestWithUser is posted
                // before the main thread delivers this one, observers may see only one of the two.
                viewStateLiveData.postValue(ViewState.Content(GuestState.UserIdReceived))
            } catch (error: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(GuestStatusError.UserIdNotReceived))
            }
        }
    }

    override fun getGuestInfo() {
        viewModelScope.launch {
            try {
                // Looks the guest up by the stored userId, which setUserId may have set to someone
                // other than the session user.
                val guest = getGuestUseCase.getGuest(getUserId(), Guest::class)
                setGuest(guest)
                viewStateLiveData.postValue(
                    ViewState.Content(
                        GuestState.GuestWithUser(
                            guest,
                            getUserIdFromSessionUseCase.getUserId().orEmpty(),
                            isAlbumOwnerUseCase.isAlbumOwner() == true
                        )
                    )
                )
            } catch (error: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(mapError(error, GuestStatusError.GuestNotReceived)))
            }
        }
    }

    override fun logOut() {
        // Runs on the IO dispatcher, and nothing is posted to the view state afterwards.
        viewModelScope.launch(Dispatchers.IO) {
            fatalErrorUtilsManager.logOut()
        }
    }

    override fun isFatalError() = fatalErrorUtilsManager.isAlbumOwner()

    override fun updateCurrentGuest(userName: String, avatarUrl: String?) {
        val guest = getGuest()
        // When no guest is loaded this stores null again. Otherwise copy keeps every field except
        // name and smallAvatarUrl.
        setGuest(guest?.copy(name = userName, smallAvatarUrl = avatarUrl))
    }

    override fun reportGuest(guestId: String) {
        viewModelScope.launch {
            try {
                val result = reportGuestUseCase.invoke(guestId)
                // A null result posts nothing, which is neither success nor error for observers.
                result?.run {
                    viewStateLiveData.postValue(ViewState.Content(GuestState.GuestReported))
                }
            } catch (error: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(mapError(error, GuestStatusError.GuestNotReported)))
            }
        }
    }

    override fun hideGuest(guestId: String) {
        viewModelScope.launch {
            try {
                val result = hideGuestUseCase.invoke(guestId)
                result?.run {
                    // Only a non-null result reaches here. The flow emit comes first and the
                    // repository update second, and no Content state is posted on success.
                    guestsVisibilityFlow.emit(GuestVisibility(guestId = guestId, isHidden = true))
                    albumInfoLiveData.setGuestHidden(guestId, true)
                }
            } catch (error: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(mapError(error, GuestStatusError.GuestNotHidden)))
            }
        }
    }

    override fun unhideGuest(guestId: String) {
        viewModelScope.launch {
            try {
                val result = unhideGuestUseCase.invoke(guestId)
                result?.run {
                    guestsVisibilityFlow.emit(GuestVisibility(guestId = guestId, isHidden = false))
                    albumInfoLiveData.setGuestHidden(guestId, false)
                }
            } catch (error: Throwable) {
                viewStateLiveData.postValue(ViewState.Error(mapError(error, GuestStatusError.GuestNotUnhidden)))
            }
        }
    }

    override fun isCurrentGuestHidden(): Boolean {
        // Gives false when no guest is loaded yet.
        return this.getGuest()?.isHidden ?: false
    }

    /**
     * Acts only when a guest is cached and its id matches the event. It mutates that guest in
     * place and then invokes the callback with the new hidden flag. Events for other guests are
     * ignored and the callback is not called.
     */
    override fun updateGuestVisibility(guestVisibility: GuestVisibility, onCurrentGuestVisibilityChanged: (Boolean) -> Unit) {
        val guest = this.getGuest()
        if (guest != null) {
            if (guest.id == guestVisibility.guestId) {
                guest.isHidden = guestVisibility.isHidden
                onCurrentGuestVisibilityChanged.invoke(guest.isHidden)
            }
        }
    }

    override fun lockGuest(guestId: String) {
        viewModelScope.launch {
            try {
                lockGuestUseCase.invoke(guestId, Guest::class)
                // Uses setValue instead of postValue, which needs the main thread, so it relies on
                // viewModelScope dispatching there. The use case's return value is ignored.
                viewStateLiveData.setValue(ViewState.Content(GuestState.GuestLocked))
            } catch (error: Throwable) {
                viewStateLiveData.setValue(ViewState.Error(mapError(error, GuestStatusError.GuestNotLocked)))
            }
        }
    }

    override fun unlockGuest(guestId: String) {
        viewModelScope.launch {
            try {
                unlockGuestUseCase.invoke(guestId, Guest::class)
                viewStateLiveData.setValue(ViewState.Content(GuestState.GuestUnlocked))
            } catch (error: Throwable) {
                viewStateLiveData.setValue(ViewState.Error(mapError(error, GuestStatusError.GuestNotUnlocked)))
            }
        }
    }

    // Maps known album and guest failures to their UI errors, otherwise returns the given fallback.
    private fun mapError(
        e: Throwable, unexpectedError: ErrorResponse
    ): ErrorResponse {
        // Known album and guest exceptions map to fixed UI errors, so an AlbumNotFoundError
        // becomes AlbumGalleryError whatever action failed. Any other Throwable yields the
        // caller's fallback, such as GuestNotLocked.
        return when (e) {
            is ErrorAlbumResponse.UserLockedInAlbumError -> DeleteError.CodedDeleteError()
            is ErrorAlbumResponse.AlbumLockedError -> GalleryError.CodedGalleryError()
            is ErrorAlbumResponse.AlbumNotFoundError -> GalleryError.AlbumGalleryError()
            is ErrorAlbumResponse.UserNotFoundError -> DeleteError.DeleteFailure()
            is ErrorGuestResponse.EmptyResponse -> UploadError.CodedUploadError()
            else -> unexpectedError
        }
    }

    private fun createViewStateLiveData(): MutableLiveData<ViewState> {
        // Starts with no value, so observers receive nothing until the first post or set.
        return MutableLiveData()
    }
}
