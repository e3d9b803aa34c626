package com.lansano.otpublishers.headless.cmp.ui.tv.fragments

/**
 * Stand-in written for the consent SDK port's missing listener of the TV banner
 * (TvBannerFragment and its accessibility delegates): an action asked for by its code (11 accept
 * all, 12 reject all, 13 close icon, 15 vendor list, 16 close text; onAction is the same request
 * from the accessibility delegates) and the preference centre asked for (onFocusRequested).
 */
interface ActionListener {
    fun onActionRequested(code: Int)

    fun onFocusRequested(focus: Boolean)

    fun onAction(code: Int) = onActionRequested(code)
}
