/*
 * Enables or disables every component in lockableItems, where each item is either a view together
 * with all its descendants or a set of menu items. All three public methods update each item
 * before they run their optional callback.
 */
package com.bravatec.android.lib.android.interfaces

import android.view.ViewGroup
import androidx.core.view.descendants
import com.bravatec.android.lib.android.classes.LockableItem
import com.bravatec.android.lib.android.classes.LockableMenu
import com.bravatec.android.lib.android.classes.LockableView

interface LockableComponents {

    val lockableItems: List<LockableItem>

    fun lockOrUnlockViews(
        lock: Boolean,
        onStatusChanged: ((Boolean) -> Unit)? = null
    ) {
        lockableItems.forEach { it.changeStatus(lock) }
        onStatusChanged?.invoke(lock)
    }

    fun lockViews(onDisabled: (() -> Unit)? = null) {
        lockableItems.forEach { it.changeStatus(enable = false) }
        onDisabled?.invoke()
    }

    fun unlockViews(onEnabled: (() -> Unit)? = null) {
        lockableItems.forEach { it.changeStatus(enable = true) }
        onEnabled?.invoke()
    }

    private fun LockableItem.changeStatus(enable: Boolean) {
        when (this) {
            is LockableView -> {
                view.isEnabled = enable
                (view as? ViewGroup)?.descendants?.forEach {
                    it.isEnabled = enable
                }
                // This runs after the descendants loop so that ignored children end up enabled
                // even when their parent is locked. Each one goes back through changeStatus(true),
                // so an ignored LockableView also re-enables its own descendants.
                ignoredChildren?.forEach {
                    it.changeStatus(true)
                }
            }
            is LockableMenu -> menuChildren.forEach {
                it.isEnabled = enable
            }
        }
    }
}
