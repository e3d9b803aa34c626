package com.bravatec.android.lib.android.extensions

/**
 * The visibility change a fragment of a custom navigation graph is told about.
 */
enum class CustomNavGraphState {
    SHOWN,
    HIDDEN,
}

/**
 * A fragment that wants to know when the custom navigation shows or hides it (it is hidden, not
 * removed, when another destination opens).
 */
interface CustomNavGraphItem {
    fun onShow() {}

    fun onHide() {}

    /** Whether the fragment keeps its state while another destination is shown. */
    val shouldRetainState: Boolean
        get() = false

    /** Called when the user asks to try a failed load again. */
    fun onRetry() {}
}
