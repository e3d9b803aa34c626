/*
 * Starts an UnlockGuest request when its dialog button is pressed. The album code, user id and
 * result callback are read from the given UserProfileFragment at click time, not at construction.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.content.Context
import android.content.DialogInterface
import net.wellavik.android.wedshoots.api.albums.UnlockGuest

internal class AlertUnlockGuestClickListener(private val context: Context, private val fragment: UserProfileFragment, private val bLockUser: Boolean) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        UnlockGuest(fragment.mAlbumCode, fragment.mUserId, context, fragment.onLockOrUnlockListener).execute()
    }
}
