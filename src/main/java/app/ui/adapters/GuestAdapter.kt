/*
 * Shows a list of guests in a RecyclerView and turns row clicks back into guest-level callbacks.
 * Each view holder reports only a position. The adapter looks that position up in `guests` and
 * passes the guest, or its id with the switch state, to the constructor callbacks. `updateGuest`
 * and `setGuestHidden` change the existing guest objects in place and then redraw only the
 * affected row.
 */
package app.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.album.viewholders.GuestViewHolder
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest
import databinding.GuestBinding

class GuestAdapter(
    val guests: List<Guest>,
    private val idUserLogged: String,
    private val isUserLoggedOwner: Boolean,
    private val onGuestClicked: (Guest) -> Unit,
    private val onSwitchClicked: (String, Boolean) -> Unit,
) : RecyclerView.Adapter<GuestViewHolder>() {
    private lateinit var layoutInflater: LayoutInflater

    private fun handleGuestClick(position: Int) {
        // An out-of-range position, such as -1, is ignored instead of throwing.
        val guest = guests.getOrNull(position) ?: return
        onGuestClicked(guest)
    }

    private fun handleSwitchClick(position: Int, isChecked: Boolean) {
        val guest = guests.getOrNull(position) ?: return
        onSwitchClicked(guest.id, isChecked)
    }

    override fun getItemCount() = guests.size

    override fun onBindViewHolder(holder: GuestViewHolder, position: Int) =
        guests.getOrNull(position)?.let { holder.bind(it, isUserLoggedOwner, idUserLogged) } ?: Unit

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestViewHolder {
        // The inflater is built once, from the first parent's context, and reused for every later
        // row.
        layoutInflater = if (::layoutInflater.isInitialized) layoutInflater else LayoutInflater.from(parent.context)
        return GuestBinding.inflate(layoutInflater, parent, false).let {
            GuestViewHolder(it, ::handleGuestClick, ::handleSwitchClick)
        }
    }

    /**
     * Only `valid` is copied onto the first guest with the same id; if no guest matches, nothing
     * changes.
     */
    fun updateGuest(guest: Guest) {
        guests.find { it.id == guest.id }?.let {
            it.valid = guest.valid
            notifyItemChanged(guests.indexOf(it))
        }
    }

    fun setGuestHidden(guestId: String, isHidden: Boolean) {
        // `indexOfFirst` gives -1 when no id matches, so `takeIf` drops that case and nothing is
        // touched.
        guests.indexOfFirst { it.id == guestId }.takeIf { it >= 0 }?.let {
            guests[it].isHidden = isHidden
            notifyItemChanged(it)
        }
    }
}
