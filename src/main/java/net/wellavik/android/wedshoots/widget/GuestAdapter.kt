/*
 * Shows an album's guests in a RecyclerView, keeping them as a raw JSONArray and parsing one row
 * into a Guest with Gson each time a row is needed. Each Holder draws the name and lock state,
 * loads the avatar through BitmapDownloadManager and, for the album owner, offers a status button.
 * That button confirms in a dialog, then runs LockGuest or UnlockGuest. The reply writes the new
 * "valid" value into the shared guests array and redraws that row. Tapping a row goes to the
 * listener if one is set, otherwise it opens UserProfileActivity.
 */
package net.wellavik.android.wedshoots.widget

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

import egle.android.graphics.BitmapDownloadManager

import java.net.URL

import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.api.Method
import net.wellavik.android.wedshoots.databinding.ListAdapterItemNewGuestBinding
import net.wellavik.android.wedshoots.models.Guest
import net.wellavik.android.wedshoots.presentation.screens.profile.UserProfileActivity
import net.wellavik.android.wedshoots.util.Utils
import net.wellavik.android.wedshoots.widget.delegates.GuestFiltersDelegate
import net.wellavik.wedshoots.modules.analytics.domain.entities.TrackingEvent
import net.wellavik.wedshoots.modules.analytics.usecases.TrackEventUseCase

import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask

import net.wellavik.android.wedshoots.api.albums.LockGuest
import net.wellavik.android.wedshoots.api.albums.UnlockGuest

import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.KoinComponent
import org.koin.core.scope.Scope

/**
 * isUserLoggedOwner decides whether status buttons can appear at all, and idUserLogged hides the
 * button on the logged user's own row; listener may be null, in which case rows open the profile
 * screen directly.
 */
class GuestAdapter(
    val albumCode: String,
    val idUserLogged: String,
    val isUserLoggedOwner: Boolean,
    filtersDelegate: GuestFiltersDelegate,
    private val listener: GuestsListener?
) : RecyclerView.Adapter<GuestAdapter.Holder>(), KoinComponent {

    /**
     * When an implementation is passed to the adapter, it replaces the default profile navigation
     * and tracking in openUserProfile.
     */
    interface GuestsListener {
        fun onOpenProfileClicked(userId: String, albumCode: String)
    }

    /**
     * Implements BitmapConsumer so the download manager can hand the avatar back through
     * onBitmapAvailable on this same holder.
     */
    inner class Holder(val binding: ListAdapterItemNewGuestBinding) : RecyclerView.ViewHolder(binding.root), BitmapDownloadManager.BitmapConsumer {
        val avatarImageView: ImageView = itemView.findViewById(R.id.avatar)
        val tvAvatarLetter: TextView = itemView.findViewById(R.id.tvAvatarLetter)
        val nameTextView: TextView = itemView.findViewById(R.id.name)
        val statusImageButton: ImageButton = itemView.findViewById(R.id.status)
        /**
         * Last avatar URL requested for this holder; bind and onBitmapAvailable compare against
         * it, so replies meant for an earlier guest of a recycled holder are ignored.
         */
        var avatarUrl: URL? = null

        /**
         * Listeners are set again on every bind, so their closures capture the guest now shown
         * rather than one bound earlier.
         */
        fun bind(guest: Guest) {
            val context = itemView.context
            val bitmapDownloadManager = BitmapDownloadManager.getInstance(context)

            itemView.setOnClickListener {
                openUserProfile(guest)
            }

            statusImageButton.setOnClickListener { view ->
                if (!view.isEnabled) return@setOnClickListener

                // Callback to handle Async Tasks results
                val onResultListener = object : ResultAsyncTask.OnResultListener<JSONRPCResponse> {

                    // A null result or an error reply leaves resultJson null, so nothing is
                    // stored, but the row is still redrawn if the guest is still in the list.
                    override fun onResult(task: ResultAsyncTask<JSONRPCResponse>?, result: JSONRPCResponse?) {
                        var resultJson: JSONObject? = null
                        if (result != null) {
                            if (result.error != null) {
                                // If an error occurrs, keep the previous state
                            } else {
                                val resultObject = result.result
                                if (resultObject is JSONObject) {
                                    resultJson = resultObject
                                }
                            }
                        }

                        // Update the guest valid status
                        // The position is looked up by guest id when the reply arrives. The
                        // entry in guests is updated in place, so the next bind shows the new
                        // valid value.
                        val position = positionOf(guest.id)
                        if (resultJson != null) {
                            if (position != RecyclerView.NO_POSITION) {
                                // This guest is the JSONObject inside the array, shadowing the
                                // Guest model; it is changed and put back at the same index.
                                val guest = guests.getJSONObject(position)
                                guest.put("valid", resultJson!!.get("valid"))
                                guests.put(position, guest)
                            }
                            // The lock reply is saved even when the guest is no longer in the
                            // list.
                            Utils.saveLockToDB(context, resultJson!!)
                        }

                        // Refresh the view
                        if (position != RecyclerView.NO_POSITION) {
                            // Rebinding reads the updated "valid" entry through getItem, so the
                            // button and colours follow the server's answer.
                            notifyItemChanged(position)
                        }
                    }
                }

                // True means the dialog offers disable and sends LockGuest; false offers enable
                // and sends UnlockGuest.
                val isEnabled = Method.isValidLockStatus(guest.valid)
                AlertDialog.Builder(context)
                        .setNegativeButton(R.string.cancel, null)
                        .setTitle(if (isEnabled) R.string.disable_user else R.string.enable_user)
                        .setMessage(if (isEnabled) R.string.disable_user_message else R.string.enable_user_message)
                        .setPositiveButton(if (isEnabled) R.string.disable else R.string.enable) { dialogInterface, i ->
                            val method = if (isEnabled)
                                LockGuest(this@GuestAdapter.albumCode, guest.id, context,
                                        onResultListener)
                            else
                                UnlockGuest(this@GuestAdapter.albumCode, guest.id, context,
                                        onResultListener)

                            // The request runs asynchronously; onResult above is called later with
                            // its reply.
                            method.execute()
                        }
                        .create()
                        .show()
            }

            // Bind guest
            binding.guest = guest

            // Update the view
            when (guest.valid) {
                // Valid 0 or 1 shows an active guest: black name, selected enabled button, opaque
                // avatar (alpha 255 of 255).
                0, 1 -> {
                    nameTextView.setTextColor(Color.BLACK)
                    statusImageButton.setEnabled(true)
                    statusImageButton.setSelected(true)
                    avatarImageView.setAlpha(255)
                }
                // Valid 3 keeps the button usable but unselected and dims the row, with alpha 128
                // at about half opacity.
                3 -> {
                    nameTextView.setTextColor(ContextCompat.getColor(context, R.color.gray3))
                    statusImageButton.setEnabled(true)
                    statusImageButton.setSelected(false)
                    avatarImageView.setAlpha(128)
                }
                else -> {
                    // Any other value dims the row and disables the button, so the lock dialog
                    // cannot be opened.
                    nameTextView.setTextColor(ContextCompat.getColor(context, R.color.gray3))
                    statusImageButton.setEnabled(false)
                    statusImageButton.setSelected(false)
                    avatarImageView.setAlpha(128)
                }
            }

            // Request the guest avatar bitmap
            val url = Method.createAuthorizedURL(guest.urlSmall, albumCode)
            // The download is requested only when the URL differs from the current one, so
            // rebinding the same guest keeps the shown bitmap; a null URL just shows the letter
            // avatar.
            when {
                url != null -> {
                    if (url != avatarUrl) {
                        avatarUrl = url
                        // This runs after binding.guest is set above, because manageDefaultAvatar
                        // reads the id and name from the binding.
                        manageDefaultAvatar()
                        bitmapDownloadManager.requestBitmap(avatarUrl, true, this)
                    }
                }
                else -> {
                    avatarUrl = url
                    manageDefaultAvatar()
                }
            }
            manageSwitchVisibility(guest)
        }

        /**
         * Bitmap Download Manager result callback
         */
        override fun onBitmapAvailable(url: URL?, bitmap: Bitmap?) {
            // A null bitmap for the current URL falls back to the coloured letter avatar.
            if (url != null && url == avatarUrl) {
                if (bitmap != null) {
                    avatarImageView.setImageBitmap(bitmap)
                    tvAvatarLetter.visibility = View.INVISIBLE
                } else {
                    manageDefaultAvatar()
                }
            }
        }

        private fun manageDefaultAvatar() {
            avatarImageView.setImageBitmap(null)
            avatarImageView.setBackgroundColor(Utils.getUserColor(binding?.guest?.id))
            tvAvatarLetter.text = Utils.getUserLetter(binding?.guest?.name)
            tvAvatarLetter.visibility = View.VISIBLE
        }

        /**
         * Non-owners never see the button. For the owner, the logged user's own row is hidden, and
         * other rows are hidden when role is "1" and shown otherwise.
         */
        private fun manageSwitchVisibility(guest: Guest) {
            if (isUserLoggedOwner) {
                manageSwitchVisibilityRol(guest)
                manageSwitchVisibilityForOwner(guest)
            } else {
                statusImageButton.visibility = View.INVISIBLE
            }
        }

        private fun manageSwitchVisibilityForOwner(guest: Guest) {
            if (guest.id == idUserLogged) {
                statusImageButton.visibility = View.INVISIBLE
            } else {
                manageSwitchVisibilityRol(guest)
            }
        }

        private fun manageSwitchVisibilityRol(guest: Guest) {
            if (guest.role == "1") {
                statusImageButton.visibility = View.INVISIBLE
            } else {
                statusImageButton.visibility = View.VISIBLE
            }
        }

        /**
         * A listener takes precedence and no tracking event is sent then; otherwise the event is
         * tracked and the profile screen gets the user id and album code as extras.
         */
        fun openUserProfile(guest: Guest) {
            val idUser = guest.id
            if (listener != null) {
                listener.onOpenProfileClicked(idUser, albumCode)
            } else {
                trackEvent(TrackingEvent.PARTICIPANT_VIEW_PARTICIPANT_TOUCHED)
                val intent = Intent()
                intent.setClass(itemView.getContext(), UserProfileActivity::class.java)
                intent.putExtra("user_id", idUser)
                intent.putExtra("access_code", albumCode)
                itemView.getContext().startActivity(intent)
            }
        }
    }

    /**
     * Assigning a new array redraws everything; the in-place edits in onResult skip this setter
     * and call notifyItemChanged for their one row instead.
     */
    var guests = JSONArray()
        set(value: JSONArray) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * trackEvent is resolved from Koin's root scope only on first use, which happens only in the
     * listener-less path of openUserProfile.
     */
    @OptIn(KoinInternalApi::class)
    private val rootScope: Scope = getKoin().scopeRegistry.rootScope
    private val trackEvent by lazy { rootScope.get<TrackEventUseCase>() }

    init {
        filtersDelegate.setAdapter(this)
        // Runs at construction, before the adapter can be attached, so every row id comes from
        // getItemId.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ListAdapterItemNewGuestBinding>(inflater, R.layout.list_adapter_item_new_guest, parent, false)
        return Holder(binding)
    }

    override fun getItemCount(): Int {
        return this.guests.length()
    }

    /**
     * Parses the stored object anew on every call, so positionOf, which calls it once per row,
     * parses up to the whole list.
     */
    private fun getItem(position: Int): Guest {
        return Gson().fromJson(this.guests.optJSONObject(position).toString(), Guest::class.java)
    }

    private fun positionOf(guestId: String): Int {
        for (i in 0 until guests.length()) {
            if (getItem(i).id == guestId) return i
        }
        return RecyclerView.NO_POSITION
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun getItemId(position: Int): Long {
        // Ids that do not parse as a Long become -1.
        return getItem(position).id.toLongOrNull() ?: -1L
    }

}
