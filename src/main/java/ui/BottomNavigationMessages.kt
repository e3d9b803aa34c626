// Stand-in written for the missing helpers snackbarWithBottomNavigation and
// toastWithBottomNavigation (called by HomeActivity): the home screen's snackbar, lifted above the
// bottom navigation, and its in-screen toast.
package ui

import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.google.android.material.snackbar.Snackbar

/**
 * A short snackbar on this view, in the given colours, moved up by the bottom navigation's height;
 * the caller shows it.
 */
fun View.snackbarWithBottomNavigation(
    message: String,
    @ColorRes backgroundColorResId: Int,
    @ColorRes textColorResId: Int,
    @DimenRes bottomNavigationHeightResId: Int
): Snackbar? {
    val snackbar = Snackbar.make(this, message, Snackbar.LENGTH_SHORT)
    snackbar.setBackgroundTint(ContextCompat.getColor(context, backgroundColorResId))
    snackbar.setTextColor(ContextCompat.getColor(context, textColorResId))
    snackbar.view.translationY = -resources.getDimension(bottomNavigationHeightResId)
    return snackbar
}

/**
 * Shows the message as an in-screen toast in this container.
 */
fun FrameLayout.toastWithBottomNavigation(message: String) {
    GPToast.show(
        viewGroup = this,
        gpToastType = GPToastType.Default,
        message = message
    )
}
