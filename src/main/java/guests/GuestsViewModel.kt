package guests

import androidx.lifecycle.LiveData
import com.bravatec.android.lib.base.classes.ViewState
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest

/** The album's guest list: loading, sorting, locking, unlocking and unhiding guests. */
interface GuestsViewModel {
    val viewState: LiveData<ViewState>

    /** True when the album belongs to the user, so a lock of the album is shown as fatal. */
    fun isFatalError(): Boolean

    fun loadGuests()

    fun lockGuest(guestId: String)

    fun unlockGuest(guestId: String)

    fun unhideGuest(guestId: String)

    fun sortGuests(guests: List<Guest>, type: SortOrder)

    fun logOut()

    /** Guest list orders: by name, or by uploads, likes or comments (most first). */
    enum class SortOrder {
        NAME,
        UPLOADS,
        LIKES,
        COMMENTS
    }
}
