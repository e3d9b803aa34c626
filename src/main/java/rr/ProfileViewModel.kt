package rr

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.core.domain.album.domain.entities.Guest
import com.lorlera.android.features.feature.album.presentation.model.guest.GuestVisibility
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * A guest's profile in the album: the guest's data and the moderation a guest can get (report,
 * hide, lock), and the guest-visibility events shared with the other lists.
 */
interface ProfileViewModel {
    fun getViewState(): LiveData<ViewState>
    fun getGuestsVisibilityFlow(): MutableSharedFlow<GuestVisibility>
    fun getUserId(): String
    fun setUserId(userId: String)
    fun getGuest(): Guest?
    fun getUserIdFromSession()
    fun getGuestInfo()
    fun logOut()
    fun isFatalError(): Boolean
    fun updateCurrentGuest(userName: String, avatarUrl: String?)
    fun reportGuest(guestId: String)
    fun hideGuest(guestId: String)
    fun unhideGuest(guestId: String)
    fun isCurrentGuestHidden(): Boolean
    fun updateGuestVisibility(guestVisibility: GuestVisibility, onCurrentGuestVisibilityChanged: (Boolean) -> Unit)
    fun lockGuest(guestId: String)
    fun unlockGuest(guestId: String)
}
