/*
 * Starts a LockGuest request when its dialog button is pressed. It uses the guest id fixed at
 * construction, the album code in the fragment's session at click time, and reports the response
 * to the supplied listener.
 */
package net.wellavik.android.wedshoots.presentation.screens.home

import android.content.Context
import android.content.DialogInterface
import egle.android.util.JSONRPCResponse
import egle.android.util.ResultAsyncTask
import net.wellavik.android.wedshoots.api.albums.LockGuest

internal class LockGuestClickListener(private val context: Context, private val fragment: UserProfileFragment, private val valid: Int, private val id: String, private val listener: ResultAsyncTask.OnResultListener<JSONRPCResponse>) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface?, i: Int) {
        LockGuest(fragment.session.albumCode, id, context, listener).execute()
    }
}
