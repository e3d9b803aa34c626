/*
 * Moves an AppBarLayout in a CoordinatorLayout back to offset zero and requests a new layout.
 */
package app.garverix

import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

fun AppBarLayout.resetScrollBehavior() {
    ((layoutParams as? CoordinatorLayout.LayoutParams)?.behavior as AppBarLayout.Behavior?)
        ?.run {
            setTopAndBottomOffset(0)
        }
    requestLayout()
}
