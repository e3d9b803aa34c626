package navigation

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.album2.AlertNavigator

/**
 * A screen that shows the album errors (blocked album or user) with the shared alerts. The two
 * helpers hand off to the AlertNavigator alerts, so the screen supplies only logOut.
 */
interface ErrorNavigator : AlertNavigator {

    /** The album is locked or gone: the blocking alert, then the album list or the onboarding. */
    fun FragmentActivity.handleAlbumError(
        albumListActivity: Class<out Activity>,
        onboardingActivity: Class<out Activity>
    ) = showBlockAlert(this, albumListActivity, onboardingActivity)

    /** The user is locked or gone: the alert, then logout and the onboarding. */
    fun FragmentActivity.handleUserError(onboardingActivity: Class<out Activity>) =
        handleUserNotFound(this, onboardingActivity)
}
