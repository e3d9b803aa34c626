package com.bravatec.android.lib.android.extensions

import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar

/**
 * Taps closer together than this are ignored, so a double tap does not run an action twice.
 */
internal const val SAFE_CLICK_INTERVAL_MILLIS = 1000L

/**
 * Accepts the first tap and then any tap at least [interval] ms after the last accepted one.
 */
internal class SafeClickGate(private val interval: Long = SAFE_CLICK_INTERVAL_MILLIS) {

    private var lastAcceptedAt: Long? = null

    fun accept(): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastAcceptedAt
        if (last != null && now - last < interval) return false
        lastAcceptedAt = now
        return true
    }
}

/**
 * A click listener that ignores repeated taps within a second of the last one it handled.
 */
fun View.setSafeOnClickListener(action: (View) -> Unit) {
    val gate = SafeClickGate()
    setOnClickListener { view ->
        if (gate.accept()) action(view)
    }
}

/**
 * The same debounce for the toolbar menu: a repeated tap within the interval is not handled.
 */
fun Toolbar.setSafeOnMenuItemClickListener(onMenuItemClick: (MenuItem) -> Boolean) {
    val gate = SafeClickGate()
    setOnMenuItemClickListener { item ->
        if (gate.accept()) onMenuItemClick(item) else false
    }
}
