/*
 * Drives the profile header's corner buttons and albums button, choosing icons and actions by
 * profile type. Callers assign the block callbacks and call initViewModel before using the getters
 * or click handlers. Until then isUserType is false, so the guest icons apply. On a USER profile,
 * left runs settingsBlock and right runs editBlock. Otherwise left runs closeBlock and right opens
 * a bottom sheet whose option runs lockUnlockBlock.
 */
package net.wellavik.android.wedshoots.presentation.screens.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import javax.inject.Inject
import net.wellavik.android.wedshoots.R
import net.wellavik.android.wedshoots.presentation.Session
import net.wellavik.android.wedshoots.util.AlbumUtils
import net.wellavik.android.wedshoots.util.views.BottomSheetDialog

class ProfileHeaderViewModel @Inject constructor() : ViewModel() {

    var settingsBlock: (() -> Unit)? = null
    var editBlock: (() -> Unit)? = null
    var closeBlock: (() -> Unit)? = null
    var lockUnlockBlock: (() -> Unit)? = null
    var myAlbumBlock: (() -> Unit)? = null

    private var session: Session? = null
    private var type: ProfileType? = null
    private var isUserProfile: Boolean? = false
    private var fragmentManager: FragmentManager? = null
    var isOwner: Boolean? = false
    /**
     * Chooses the bottom sheet label: false shows the disable text, while true or null shows the
     * enable text.
     */
    var isLocked: ObservableBoolean? = ObservableBoolean(false)
    var isUserType: Boolean? = false

    fun initViewModel(fragmentManager: FragmentManager?, session: Session?, type: ProfileType?, isUserProfile: Boolean?) {
        this.session = session
        this.type = type
        this.isUserProfile = isUserProfile
        this.fragmentManager = fragmentManager
        isUserType = ProfileType.USER == type
        // A null session or album counts as not the owner.
        this.isOwner = session?.album?.isOwner ?: false
    }

    fun isPersonalAlbum(): Boolean {
        return AlbumUtils.isPersonalAlbum(session)
    }

    fun getLeftDrawable(): Int {
        return if (true == isUserType) R.drawable.ic_settings else R.drawable.ic_close_x
    }

    fun getRightDrawable(): Int {
        return if (true == isUserType) R.drawable.ic_edit else R.drawable.ic_action_users
    }

    fun isRightButtonVisible(): Boolean {
        // Visible on any USER profile. On other profiles it shows only when the session album
        // exists and is owned and isUserProfile is false. A null isUserProfile hides it.
        return (session?.album != null && session?.album?.isOwner == true && false == isUserProfile) || true == isUserType
    }

    fun onLeftClicked(view: View) {
        if (isUserType == true) {
            settingsBlock?.invoke() ?: return
        } else {
            closeBlock?.invoke() ?: return
        }
    }

    fun onRightClicked(view: View) {
        if (isUserType == true) {
            editBlock?.invoke()
        } else {
            requestLockUnlock(view.context)
        }
    }

    fun onMyAlbumsClicked(view: View) {
        myAlbumBlock?.invoke() ?: return
    }

    private fun requestLockUnlock(context: Context?) {
        // Without a context or fragment manager nothing is shown, which also keeps the !! below
        // from failing.
        if (null == context || null == fragmentManager) { return }
        val options = arrayOf(context.getString(R.string.enable_user))
        if (isLocked?.get() == false) { options[0] = context.getString(R.string.disable_user)}
        val args = Bundle()
        args.putStringArray("data", options)
        val bottomSheet = BottomSheetDialog()
        bottomSheet.arguments = args
        // Position 0 is the only option; the selector argument is ignored.
        bottomSheet.callback = { selector, position ->
            if (position == 0) {
                lockUnlockBlock?.invoke()
            }
        }
        bottomSheet.show(fragmentManager!!, "USER OPTIONS" )
    }

}
