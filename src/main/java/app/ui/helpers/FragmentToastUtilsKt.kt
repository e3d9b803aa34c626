/*
 * Small FrameLayout helpers: one swaps a fragment into this layout's container id, the other shows
 * an error-styled GPToast inside the layout.
 */
package app.ui.helpers

import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType

fun FrameLayout.replaceFragment(fragment: Fragment, fragmentManager: FragmentManager) {
    try {
        // The container is this layout's own id. Any throwable from the transaction, such as
        // committing after state is saved, is printed and swallowed.
        fragmentManager.beginTransaction().replace(id, fragment).commit()
    } catch (t: Throwable) {
        t.printStackTrace()
    }
}

fun FrameLayout.showErrorToast(message: String) {
    GPToast.show(
        viewGroup = this,
        gpToastType = GPToastType.Error,
        message = message
    )
}
