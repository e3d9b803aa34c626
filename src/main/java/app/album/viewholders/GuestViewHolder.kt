/*
 * Binds one guest row: avatar, name, media, like and comment counts, and a switch whose visibility
 * and state depend on who is viewing and on the guest's lock status. bind fills the counts first,
 * then decides switch visibility, and applies the lock styling last. Row taps and switch releases
 * report the adapter position, and the switch also passes its checked state.
 */
package app.album.viewholders

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.garverix.firstEmojiOrFirstChar
import app.garverix.getColorForIndex
import com.lorlera.android.multi.multi.home.presentation.model.guest.Guest
import net.wellavik.libraries.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import net.wellavik.libraries.android.extensions.visibleOrGone
import resources.GuestResources
import databinding.GuestBinding

@SuppressLint("ClickableViewAccessibility")
class GuestViewHolder(
    val viewBinding: GuestBinding,
    val onItemClicked: (Int) -> Unit,
    val onSwitchClicked: (Int, Boolean) -> Unit,
) : RecyclerView.ViewHolder(viewBinding.root) {

    init {
        with(viewBinding) {
            guestContainer.setSafeOnClickListener { onItemClicked(bindingAdapterPosition) }
            // The switch consumes every touch and only reports the tap on release
            check.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    // Because the listener consumes the touch, the switch never toggles itself, so
                    // isChecked here is the state before the tap.
                    onSwitchClicked(bindingAdapterPosition, check.isChecked)
                }
                true
            }
        }
    }

    /**
     * Non-owners never see the switch. For owners it is shown unless the guest has the bride role
     * or is the logged-in user.
     */
    fun updateSwitchForOwner(guest: Guest, isUserLoggedOwner: Boolean, idUserLogged: String) {
        if (isUserLoggedOwner) {
            setSwitchVisibleForRole(guest.role)
            updateSwitchForUser(guest, idUserLogged)
        } else {
            viewBinding.check.gone()
        }
    }

    fun updateSwitchForUser(guest: Guest, idUserLogged: String) {
        if (guest.id == idUserLogged) {
            viewBinding.check.gone()
        } else {
            setSwitchVisibleForRole(guest.role)
        }
    }

    fun setSwitchVisibleForRole(role: String) {
        // Role "1" matches BRIDE and hides the switch; any other role shows it.
        viewBinding.check.visibleOrGone(role != GuestRole.BRIDE.value)
    }


    fun bindLockStatus(guest: Guest) {
        // Pending ("0") and valid ("1") both count as active.
        val isActive = guest.valid == GuestLockStatus.LOCK_STATUS_VALID.id ||
                guest.valid == GuestLockStatus.LOCK_STATUS_PENDING.id
        val itemState = !guest.isHidden && isActive

        viewBinding.guestName.setTextColor(
            ContextCompat.getColor(
                viewBinding.root.context,
                if (itemState) GuestResources.guestNameColor else GuestResources.guestNameDisabledColor
            )
        )
        // The switch stays enabled for active and locked guests. Deleted ("2") and any
        // unrecognised status disable it.
        viewBinding.check.isEnabled = isActive || guest.valid == GuestLockStatus.LOCK_STATUS_LOCKED.id
        viewBinding.check.isChecked = isActive
        // A locked guest ("3") who is not hidden gets the disabled name colour, a half-transparent
        // avatar, an enabled but unchecked switch and the block label, and the counts container is
        // hidden.
        viewBinding.avatar.alpha = if (itemState) 1f else 0.5f
        viewBinding.blockText.visibleOrGone(guest.valid == GuestLockStatus.LOCK_STATUS_LOCKED.id &&
                !guest.isHidden)
        viewBinding.hiddenText.visibleOrGone(guest.isHidden)
        viewBinding.valuesContainer.visibleOrGone(isActive && !guest.isHidden)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(guest: Guest, isUserLoggedOwner: Boolean, idUserLogged: String) {
        viewBinding.avatar.setAvatar(
            guest.smallAvatarUrl,
            guest.name.firstEmojiOrFirstChar(),
            guest.id.toInt().getColorForIndex()
        )

        // Counts arrive as strings and must parse as Int. Photos "3" and videos "2" show "5" and
        // activate the media icon.
        val mediaCount = (guest.numPhotos.toInt() + guest.numVideos.toInt()).toString()

        with(viewBinding) {
            this.mediaCount.text = mediaCount
            // Each icon is activated only when its count is nonzero.
            mediaIcon.isActivated = mediaCount.toInt() != 0
            likesCount.text = guest.numLikes
            likesIcon.isActivated = guest.numLikes.toInt() != 0
            commentsCount.text = guest.numComments
            commentsIcon.isActivated = guest.numComments.toInt() != 0

            guestName.text = guest.name
            updateSwitchForOwner(guest, isUserLoggedOwner, idUserLogged)
            check.isChecked = isUserLoggedOwner

            bindLockStatus(guest)
        }
    }

    enum class GuestRole(val value: String) {
        BRIDE("1"),
        GROOM("2")
    }

    enum class GuestLockStatus(val id: String) {
        LOCK_STATUS_PENDING("0"),
        LOCK_STATUS_VALID("1"),
        LOCK_STATUS_DELETED("2"),
        LOCK_STATUS_LOCKED("3")
    }

}
